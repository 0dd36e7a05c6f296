/*
 * Dialog with toggle buttons for the event filters, stored in Preferences. Each button's state is
 * loaded from preferences and the button is linked to its filter in a map. Any toggle saves that
 * filter, notifies the app's filter listeners and, inside MainActivity, asks the model manager to
 * refresh every model from local data.
 */
package cz.bravorio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cz.bravorio.utils.EventFilter;
import cz.bravorio.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

public class EventFilterFragment extends FilterFragment implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Connects each toggle to its filter so the shared listener can tell which preference to
	 * write.
	 */
	private Map<Button, EventFilter> filters = new HashMap<Button, EventFilter>();
	
	static EventFilterFragment newInstance() {
		EventFilterFragment frag = new EventFilterFragment();
		Bundle args = new Bundle();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialog_event_filter, container, false);
		registerButton(view, R.id.btnFilterForChildren, EventFilter.FOR_CHILDREN);
		registerButton(view, R.id.btnFilterDogs, EventFilter.DOGS);
		registerButton(view, R.id.btnFilterDisability, EventFilter.DISABILITY);
		registerButton(view, R.id.btnFilterFreeOfCharge, EventFilter.FREE_OF_CHARGE);
		registerButton(view, R.id.btnFilterWeather, EventFilter.WEATHER);
		return view;
	}
	
	private Button registerButton(View view, int btnId, EventFilter filter) {
		Preferences preferences = new Preferences(view.getContext());
		ToggleButton btnFilter = (ToggleButton) view.findViewById(btnId);
		// The saved state is applied before the listener is attached, so restoring it does not
		// trigger onCheckedChanged or write back to preferences.
		btnFilter.setChecked(preferences.getEventFilter(filter));
		filters.put(btnFilter, filter);
		btnFilter.setOnCheckedChangeListener(this);
		return btnFilter;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Preferences preferences = new Preferences(buttonView.getContext());
		// Only buttons added by registerButton have this listener, so the lookup finds an entry.
		EventFilter eventFilter = filters.get(buttonView);
		preferences.putEventFilter(eventFilter, isChecked);
		Application.App.fireEventFilterListeners();
		// Hosts other than MainActivity, such as the event map screen, get only the listener
		// notification.
		if (getActivity() instanceof MainActivity) {
			MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity != null) {
				mainActivity.getModelManager().requestLocalRefreshForAll();
			}
		}
	}

}
