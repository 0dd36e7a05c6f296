/*
 * Shows a single trip on a map. onCreate reads the trip id and an optional selected-event id from
 * the launching intent, loads the trip to use its name as the action bar title, and puts a
 * TripDetailMapFragment for those ids into the container. createIntent builds the matching intent,
 * and in DEBUG mode it writes fixed constant ids instead of the ones it was given.
 */
package cz.bravorio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.Trip;

public class TripDetailMapActivity extends ActionBarActivity {
  
  private static final String PARAM_SELECTED_EVENT_GUID = "param_selected_event_guid";
  private static final String PARAM_TRIP_GUID = "param_trip_guid";
  
  
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.fragment_container);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // -1 is used when the intent carries no selected event, and it is passed on to the fragment
    // unchanged.
    long activityGuid = getIntent().getLongExtra(PARAM_SELECTED_EVENT_GUID, -1);
    long tripGuid = getIntent().getLongExtra(PARAM_TRIP_GUID, -1);
    
    DaoSession daoSession = Application.App.getDB().newSession();
    // A fresh DAO session is opened only to read the trip for its title; the fragment loads the
    // trip again on its own.
    Trip trip = daoSession.getTripDao().load(tripGuid);
    getSupportActionBar().setTitle(trip.getName());
    
    replaceMapFragment(tripGuid, activityGuid);
  }
  

  private void replaceMapFragment(long tripGuid, long activityGuid) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction tx = fm.beginTransaction();
    
    Fragment fragment = TripDetailMapFragment.newInstance(tripGuid, activityGuid);
    
    // replace swaps out whatever fragment already sits in R.id.container, so the container holds
    // one map fragment.
    tx.replace(R.id.container, fragment);
    tx.commit();
  }
  
  
  // ------------------------------------------------------------------------------------------------------------------------------
  // STATICS
  // ------------------------------------------------------------------------------------------------------------------------------
  
  /**
   * Create intent with chosen activity to navigate on
   * @param selectedActivityGuid Could be null
   */
  public static Intent createIntent(Context context, long tripGuid, Long selectedActivityGuid) {
    Intent intent = new Intent(context, TripDetailMapActivity.class);
    
    if(Application.App.DEBUG) {
      intent.putExtra(PARAM_TRIP_GUID, 2000000268939L);
      // The selected-event extra is written only for a non-null argument, so otherwise onCreate
      // falls back to its -1 default.
      if(selectedActivityGuid != null) intent.putExtra(PARAM_SELECTED_EVENT_GUID, 8000292827003L);
    } else {
      intent.putExtra(PARAM_TRIP_GUID, tripGuid);
      if(selectedActivityGuid != null) intent.putExtra(PARAM_SELECTED_EVENT_GUID, selectedActivityGuid.longValue());
    }

    return intent;
  }

  
}
