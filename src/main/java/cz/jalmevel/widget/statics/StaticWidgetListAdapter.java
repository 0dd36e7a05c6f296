package cz.jalmevel.widget.statics;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import cz.jalmevel.util.EmptinessChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for {@link AbstractStaticWidgetListView}. It cannot be used independently by
 * {@link AbstractStaticWidgetListView} and vice-versa.
 * 
 */
public class StaticWidgetListAdapter {
	private List<StaticWidget> widgets = new ArrayList<StaticWidget>();

	private AbstractStaticWidgetListView widgetList;

	protected Context context;

	private LayoutInflater inflater;

	/**
	 * Default constructor
	 * 
	 * @param context
	 */
	public StaticWidgetListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The model is created here, so getModel never returns null once the adapter is
		// constructed.
		this.model = new StaticWidgetListModel(this);
	}

	protected void setWidgetList(AbstractStaticWidgetListView widgetList) {
		this.widgetList = widgetList;
		// Only draggable lists reorder views themselves; the listener keeps the widget order in
		// the model in step with the on-screen order.
		if (widgetList instanceof DraggableStaticWidgetListView) {
			DraggableStaticWidgetListView draggableList = (DraggableStaticWidgetListView) widgetList;

			// swap views in model when view swap happen
			draggableList.setOnViewSwapListener(new DraggableStaticWidgetListView.OnViewSwapListener() {
				@Override
				public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
					model.swap(firstPosition, secondPosition);
				}
			});
		}
	}

	/* MODEL */
	/**
	 * Model controller for low-level manipulation with this adapter
	 */
	private StaticWidgetListModel model;

	public StaticWidgetListModel getModel() {
		return model;
	}

	/* API */

	/**
	 * Return widget object on N position
	 * 
	 * @param position
	 * @return
	 */
	public StaticWidget get(int position) {
		return widgets.get(position);
	}

	/**
	 * Index of the widget
	 * 
	 * @param widget
	 * @return
	 */
	public int indexOf(StaticWidget widget) {
		return widgets.indexOf(widget);
	}

	/**
	 * Check if this widget list is empty
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		return widgets.isEmpty();
	}

	/**
	 * Get size of this widget list
	 * 
	 * @return
	 */
	public int size() {
		return widgets.size();
	}

	/**
	 * Iterate widgets and save their data to the bundle.
	 * 
	 */
	public void onSaveInstanceState(Bundle bundle) {
		ArrayList<String> keys = new ArrayList<String>();
		Bundle listBundle = new Bundle();

		// Each widget is stored under its position as a string, e.g. three widgets give keys "0",
		// "1", "2", and restore re-adds them in that key order.
		for (int i = 0; i < size(); i++) {
			final StaticWidget widget = get(i);

			// create new bundle
			Bundle b = new Bundle();
			// The class name is saved so restore can recreate the widget by reflection; the class
			// therefore needs a public no-argument constructor.
			b.putString("WidgetName", widget.getClass().getName());
			widget.onSaveInstanceState(b);

			// store bundle in the global bundle
			String key = String.valueOf(i);
			listBundle.putBundle(key, b);
			keys.add(key);
		}

		// store all keys to the global bundle
		listBundle.putStringArray("WidgetKeys", keys.toArray(new String[keys.size()]));

		// store global bundle to the activity bundle
		bundle.putBundle("WidgetList" + widgetList.getId(), listBundle);
	}

	/**
	 * Iterate widget list bundles and restore widgets
	 * 
	 * @param bundle
	 */
	public void onRestoreInstanceState(Bundle bundle) {
		if (bundle != null) {
			// Widgets and their views are removed only when a bundle is given; a null bundle leaves
			// the current widgets untouched.
			while (!widgets.isEmpty()) {
				remove(widgets.get(0));
			}

			// widget list
			Bundle listBundle = bundle.getBundle("WidgetList" + widgetList.getId());
			if (listBundle != null) {
				// get keys
				String[] keys = listBundle.getStringArray("WidgetKeys");

				if (EmptinessChecker.isNotEmpty(keys)) {
					for (String key : keys) {
						// extract bundle with widget
						Bundle b = listBundle.getBundle(key);

						if (b != null) {
							// get widget name
							String widgetName = b.getString("WidgetName");

							// use name to create an instance
							StaticWidget widget = createWidget(widgetName);
							widget.onRestoreInstanceState(b);

							// add widget to the adapter
							add(widget);
						}
					}
				}
			}
		}
	}

	/**
	 * Add widget on specific position
	 * 
	 * @param index
	 * @param widget
	 */
	public void add(int index, StaticWidget widget) {
		widget.setAdapter(this);
		// A widget that kept its view (removed without destroying it) is re-added with that same
		// view, with no new inflation or onViewCreated call.
		if (widget.view == null) {
			widget.view = widget.getView(context, inflater);
			widget.onViewCreated();
			widget.redraw();
		}

		widgets.add(index, widget);
		// The widget and its view are inserted at the same index so adapter positions match view
		// positions; widgetList must be set first.
		widgetList.add(index, widget.view);
	}

	/**
	 * Add widget on last position
	 * 
	 * @param widget
	 */
	public void add(StaticWidget widget) {
		add(widgets.size(), widget);
	}

	/**
	 * Remove specified widget from the list
	 * 
	 * @param widget
	 * @return
	 */
	public StaticWidget remove(StaticWidget widget) {
		return remove(widget, true);
	}

	/**
	 * Remove widget and possibly destroy its view
	 * 
	 * @param widget
	 * @return
	 */
	public StaticWidget remove(StaticWidget widget, boolean destroyView) {
		if (widget.view != null) {
			widgetList.remove(widget.view);

			// Passing false keeps the view so the widget can be added again later, e.g. when
			// moving it to another position.
			if (destroyView)
				widget.onViewDestroyed();
		}

		// Returns null when the widget was not in this adapter.
		return widgets.remove(widget) ? widget : null;
	}

	/**
	 * Remove widget on specified position
	 * 
	 * @param index
	 * @param destroyView
	 *            whether {@link StaticWidget#onViewDestroyed()} should be called
	 * @return
	 */
	public StaticWidget remove(int index, boolean destroyView) {
		return remove(widgets.get(index), destroyView);
	}

	/**
	 * Remove widget on specified position. The widget view is not destroyed.
	 * 
	 * @param index
	 * @return
	 */
	public StaticWidget remove(int index) {
		// Unlike remove(widget), removing by index keeps the view.
		return remove(widgets.get(index), false);
	}

	public AbstractStaticWidgetListView getWidgetList() {
		return widgetList;
	}

	/**
	 * Delegate iterator that supports #iterator.remove
	 * 
	 * @return
	 */
	public Iterator<StaticWidget> iterator() {
		return new Iterator<StaticWidget>() {
			private Iterator<StaticWidget> delegate = widgets.iterator();

			private StaticWidget lastWidget;

			@Override
			public boolean hasNext() {
				return delegate.hasNext();
			}

			@Override
			public StaticWidget next() {
				lastWidget = delegate.next();
				return lastWidget;
			}

			@Override
			public void remove() {
				delegate.remove();
				// Removing through the iterator always destroys the view, unlike remove(int).
				if (lastWidget != null && lastWidget.view != null) {
					widgetList.remove(lastWidget.view);
					lastWidget.onViewDestroyed();
				}
			}
		};
	}

	/**
	 * Create new widget from given fully qualified name
	 * 
	 * @param widgetName
	 * @return
	 */
	protected StaticWidget createWidget(String widgetName) {
		try {
			@SuppressWarnings("rawtypes")
			Class widget = Class.forName(widgetName);
			@SuppressWarnings("unchecked")
			StaticWidget w = (StaticWidget) widget.newInstance();
			w.setAdapter(this);
			return w;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot create instance of widget", e);
		}
	}
}
