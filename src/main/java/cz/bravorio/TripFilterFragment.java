/*
 * Filter dialog for the trip list with three toggle buttons, one per TripFilter. onCreateView sets
 * each button from Preferences and records it in filters, so one listener serves all three. Each
 * toggle writes the new state back, notifies the application's trip filter listeners, and asks
 * MainActivity's model manager for a local refresh of all models.
 */
package cz.bravorio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cz.bravorio.utils.Preferences;
import cz.bravorio.utils.TripFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Fires filtered trips list refresh when a filter changes.
 */
public class TripFilterFragment extends FilterFragment implements CompoundButton.OnCheckedChangeListener {
  
  /**
   * Keyed by the button instance; filled in onCreateView and read in onCheckedChanged to find
   * which filter changed.
   */
  private Map<Button, TripFilter> filters = new HashMap<Button, TripFilter>();
  
  static TripFilterFragment newInstance() {
    TripFilterFragment fragment = new TripFilterFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
  
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dialog_trip_filter, container, false);

    registerButton(view, R.id.btnFilterWalking, TripFilter.WALKING);
    registerButton(view, R.id.btnFilterBike, TripFilter.BIKE);
    registerButton(view, R.id.btnFilterCar, TripFilter.CAR);

    return view;
  }
  
  private Button registerButton(View view, int filterId, TripFilter tripFilter) {
    final Preferences preferences = new Preferences(view.getContext());
    ToggleButton btn = (ToggleButton)view.findViewById(filterId);
    // The saved state is set before the listener is attached, so restoring it does not write
    // preferences or trigger a refresh.
    btn.setChecked(preferences.getTripFilter(tripFilter));
    filters.put(btn, tripFilter);
    btn.setOnCheckedChangeListener(this);
    
    return btn;
  }
  

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    final Preferences preferences = new Preferences(buttonView.getContext());
    TripFilter tripFilter = filters.get(buttonView);
    // The preference is written before the listeners fire, so they read the new value.
    preferences.putTripFilter(tripFilter, isChecked);
    
    Application.App.fireTripFilterListeners();
    
    // Fire external refresh
    MainActivity mainActivity = (MainActivity) getActivity();
    // The refresh is skipped when the fragment is detached, but the preference and listeners have
    // already been updated.
    if(mainActivity != null) { // if null fragment not attached 
      mainActivity.getModelManager().requestLocalRefreshForAll();
    }
  }
  
}
