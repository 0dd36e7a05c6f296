/*
 * Abstract base for the event list tabs on the main screen. Its model code is the tab page taken
 * from the fragment arguments. The same code selects the date range passed to the events map. It
 * adds a filter dialog and a map action to the options menu, and the empty-list text suggests
 * relaxing filters when any event filter is active.
 */
package cz.bravorio;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cz.bravorio.map.GooglePlayServicesErrorDialogFragment;

import java.util.Date;

public abstract class EventListFragment extends MainScreenListFragment {
	
	public static final String TAG = EventListFragment.class.getSimpleName();
	public static final String PARAM_TAB_PAGE = "PARAM_TAB_PAGE";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	protected int getModelCode() {
		// The fragment must be created with PARAM_TAB_PAGE in its arguments; this value is also
		// passed to ModelManager.activityDates.
		return getArguments().getInt(PARAM_TAB_PAGE);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The list actions are hidden while the navigation drawer is open.
		if (!getMainActivity().isNavigationDrawerOpen()) {
			inflater.inflate(R.menu.events_list, menu);
		}
    }	
	
	@Override
	protected CharSequence getEmptyListText() {
		return Application.App.getPreferences().isSomeEventFilter() ? 
				getMainActivity().getText(R.string.empty_list_relax_filter) :
				getMainActivity().getText(R.string.empty_list_no_records);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		
        switch(item.getItemId()) {
        case R.id.action_filter:
			showFilterDialog(EventFilterFragment.newInstance());
        	break;
        case R.id.action_map:
        	// The map is opened only if Play Services are available; otherwise the helper shows
        	// its error dialog and nothing else happens.
        	boolean playServicesReady = GooglePlayServicesErrorDialogFragment.showDialogIfNotAvailable(getActivity());
        	if (playServicesReady) {
            	// Index 0 is used as the start date and index 1 as the end date of the tab's
            	// range.
            	Date[] activityDates = ModelManager.activityDates(getModelCode());
	        	startActivity(EventListMapActivity.createIntent(getActivity(), activityDates[0], activityDates[1]));
        	}
        	break;
		default:
			isHandled = super.onOptionsItemSelected(item);
        }
		
		return isHandled;
    }	

}
