/*
 * Full-screen map of events within a date range. The range arrives as two Date extras, set by
 * createIntent, and is passed on to an EventListMapFragment placed in the container layout. The
 * menu provides only the filter dialog. Filter changes reach the map through the app's filter
 * listeners, not through this activity.
 */
package cz.bravorio;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Date;

public class EventListMapActivity extends ActionBarActivity {
	
	private static final String PARAM_DATE_FROM = "param_date_from";
	private static final String PARAM_DATE_TO = "param_date_to";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_container);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.title_section1_events));
		replaceMapFragment();		
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.events_map, menu);
        return true;
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		
        switch(item.getItemId()) {
        case R.id.action_filter: 		
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			// The same filter dialog as in the list; because this activity is not MainActivity,
			// only the filter listeners are notified.
			EventFilterFragment.newInstance().show(ft, "dialog");
        	break;
		default:
			isHandled = super.onOptionsItemSelected(item);
        }
		
		return isHandled;
    }	
	
	private void replaceMapFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		// If an extra is missing, getSerializableExtra returns null, so the fragment receives a
		// null date.
		android.support.v4.app.Fragment mapFragment = EventListMapFragment.newInstance(
				(Date) getIntent().getSerializableExtra(PARAM_DATE_FROM),
				(Date) getIntent().getSerializableExtra(PARAM_DATE_TO));		
		fragmentTransaction.replace(R.id.container, mapFragment);
		fragmentTransaction.commit();
	}
	
	public static Intent createIntent(Context context, Date dateFrom, Date dateTo) {
		Intent intent = new Intent(context, EventListMapActivity.class);
		// Date is Serializable, so both values travel as serializable extras and are cast back in
		// replaceMapFragment.
		intent.putExtra(PARAM_DATE_FROM, dateFrom);
		intent.putExtra(PARAM_DATE_TO, dateTo);
		return intent;		
	}

}
