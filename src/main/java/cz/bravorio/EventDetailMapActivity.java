/*
 * Hosts a map of one place belonging to an event. onCreate loads the place by the guid passed in
 * the intent, then its owning activity, and uses the activity's name as the title. Finally it
 * places an EventDetailMapFragment for the same place guid into the container layout.
 */
package cz.bravorio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import cz.bravorio.entity.Activity;
import cz.bravorio.entity.DaoSession;
import cz.bravorio.entity.Place;

public class EventDetailMapActivity extends ActionBarActivity {
	
	private static final String PARAM_PLACE_GUID = "param_place_guid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		DaoSession daoSession = Application.App.getDB().newSession();
		// A missing extra gives -1; the loaded place is then used without a null check.
		long placeGuid = getIntent().getLongExtra(PARAM_PLACE_GUID, -1);
		Place place = daoSession.getPlaceDao().load(placeGuid);
		// The owning activity's guid is taken from the place, so the title matches the event that
		// place belongs to.
		long activityGuid = place.getPlaceActivity();
		Activity activity = daoSession.getActivityDao().load(activityGuid);
		getSupportActionBar().setTitle(activity.getName());
		
		replaceMapFragment(placeGuid);
	}

	private void replaceMapFragment(long placeGuid) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		android.support.v4.app.Fragment mapFragment = EventDetailMapFragment.newInstance(placeGuid);
		fragmentTransaction.replace(R.id.container, mapFragment);
		fragmentTransaction.commit();
	}
	
	public static Intent createIntent(Context context, long placeGuid) {
		Intent intent = new Intent(context, EventDetailMapActivity.class);
		if (Application.App.DEBUG) {
			// When the debug flag is set, the place guid argument is ignored and a fixed guid is
			// stored.
			intent.putExtra(PARAM_PLACE_GUID, 4000000186334L);
		} else {
			intent.putExtra(PARAM_PLACE_GUID, placeGuid);
		}
		return intent;		
	}

}
