/*
 * Base list screen that builds a ListView over the ModelManager model chosen by getModelCode and
 * asks for a refresh once the activity exists. The manager refills the shared model and calls
 * onModelChanged, which updates the empty text and redraws the list. The listener stays registered
 * from onActivityCreated until onDestroyView. Tapping an event or trip row starts its detail
 * screen with the widget id.
 */
package cz.bravorio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.list.EventWidget;
import cz.bravorio.list.NoticeCaptionWidget;
import cz.bravorio.list.NoticeDelimiterWidget;
import cz.bravorio.list.NoticeHtmlWidget;
import cz.bravorio.list.TripWidget;

/**
 * List of one ModelManager model inside MainActivity; rows open the event or trip detail.
 */
public abstract class MainScreenListFragment extends Fragment implements AdapterView.OnItemClickListener,
		ModelManager.ModelListener {

	protected ListView listView;
	protected TextView txtEmpty;
	protected DynamicWidgetListAdapter adapter;

	protected abstract int getModelCode();

	/**
	 * Text shown while the list has no rows; read again each time the model changes.
	 */
	protected abstract CharSequence getEmptyListText();

	/**
	 * Registers every widget class the models put in a list; subclasses may add more.
	 */
	protected MapperContext createMapper() {
		MapperContext mapperContext = new MapperContext();
		// Passes the thumbnail size in pixels to the widgets through the mapper parameters.
		mapperContext.setParameter(MapperContext.PARAM_IMAGE_WIDTH, getResources().getDimensionPixelSize(R.dimen.eventList_thumbnailWidth));
		mapperContext.setParameter(MapperContext.PARAM_IMAGE_HEIGHT, getResources().getDimensionPixelSize(R.dimen.eventList_thumbnailHeight));
		mapperContext.register(EventWidget.class);
		mapperContext.register(TripWidget.class);
		mapperContext.register(NoticeCaptionWidget.class);
		mapperContext.register(NoticeHtmlWidget.class);
		mapperContext.register(NoticeDelimiterWidget.class);
		return mapperContext;
	}

	/**
	 * The layout must hold a ListView listView and a TextView txtEmpty.
	 */
	protected int getListLayoutId() {
		return R.layout.fragment_main_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getListLayoutId(), container, false);
		listView = (ListView) view.findViewById(R.id.listView);
		txtEmpty = (TextView) view.findViewById(R.id.txtEmpty);
		// With the empty view set, the ListView shows txtEmpty in place of the rows whenever the
		// adapter has none.
		listView.setEmptyView(txtEmpty);
		adapter = new DynamicWidgetListAdapter(getActivity(), createMapper());
		// The adapter holds the manager's own model object, so loadModel's clear and refill show
		// up after notifyDataSetChanged without setting the model again.
		adapter.setModel(getMainActivity().getModelManager().getModel(getModelCode()));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ModelManager modelManager = getMainActivity().getModelManager();
		// Registered before requestRefresh, which may call loadModel at once when offline or when
		// the model has no API call, so that first change still reaches this fragment.
		modelManager.addListener(this);
		txtEmpty.setText(getEmptyListText());
		modelManager.requestRefresh(getModelCode());
	}

	@Override
	public void onDestroyView() {
		// The manager outlives this view, so the listener is removed here to stop it from updating
		// txtEmpty and the adapter after the views are gone.
		getMainActivity().getModelManager().removeListener(this);
		super.onDestroyView();
	}

	@Override
	public void onModelChanged(int modelCode) {
		// The manager tells every listener about every model, so changes to other codes are
		// ignored.
		if (modelCode == getModelCode()) {
			txtEmpty.setText(getEmptyListText());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DynamicWidget<?> widget = adapter.getItem(position);
		// Notice rows are neither type, so tapping them does nothing.
		if (widget instanceof EventWidget) {
			startActivity(EventDetailActivity.intent(getActivity(), widget.id));
		} else if (widget instanceof TripWidget) {
			startActivity(TripDetailActivity.intent(getActivity(), widget.id));
		}
	}

	public MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}

	protected void showFilterDialog(FilterFragment filterFragment) {
		filterFragment.show(getFragmentManager(), "dialog");
	}
}
