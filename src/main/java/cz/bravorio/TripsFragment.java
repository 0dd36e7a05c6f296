/*
 * Main-screen list of trips built on MainScreenListFragment. It returns model code 4, reports
 * section 2 to MainActivity on attach, and adds a filter action that opens TripFilterFragment as a
 * dialog. The empty-list text depends on whether any trip filter is set.
 */
package cz.bravorio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class TripsFragment extends MainScreenListFragment {

  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This is needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this
    // fragment.
    setHasOptionsMenu(true);
  }
  
  @Override
  protected int getModelCode() {
    return 4;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ((MainActivity) activity).onSectionAttached(2);
  }
  
  
  @Override
  protected CharSequence getEmptyListText() {
    // When at least one trip filter is on, the user is asked to relax the filter; otherwise the
    // text says there are no records.
    return  Application.App.getPreferences().isSomeTripFilter() ? 
            getMainActivity().getText(R.string.empty_list_relax_filter) :
            getMainActivity().getText(R.string.empty_list_no_records);
  }
  
  // ------------------------------------------------------------------------------------------------------------------------------
  // MENU
  // ------------------------------------------------------------------------------------------------------------------------------
  
  
  @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
     super.onCreateOptionsMenu(menu, inflater);
     // The trip menu is left out while the navigation drawer is open.
     if (!getMainActivity().isNavigationDrawerOpen()) {
       inflater.inflate(R.menu.trips_list, menu);
     }
   }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_filter:
        showFilterDialog(TripFilterFragment.newInstance());
        return true;
      default:
        // Items other than the filter action go to the base class.
        return super.onOptionsItemSelected(item);
    }
  }
  
  
  
  // ------------------------------------------------------------------------------------------------------------------------------
  // STATIC
  // ------------------------------------------------------------------------------------------------------------------------------
  
  public static TripsFragment newInstance() {
    TripsFragment fragment = new TripsFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
}
