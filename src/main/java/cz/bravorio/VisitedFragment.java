/*
 * Main-screen list of visited places built on MainScreenListFragment. It returns model code 8,
 * reports section 6 to MainActivity on attach, and adds the visited menu while the drawer is
 * closed. It also extends the base mapper with ListCaptionWidget, and picks the empty-list text
 * from the login state.
 */
package cz.bravorio;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.list.ListCaptionWidget;
import cz.bravorio.utils.AppUtils;

public class VisitedFragment extends MainScreenListFragment {
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This is needed for onCreateOptionsMenu to be called for this fragment.
    setHasOptionsMenu(true);
  }
  
  @Override
  protected int getModelCode() {
    return 8;
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ((MainActivity) activity).onSectionAttached(6);
  }
  
  
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
     if (!getMainActivity().isNavigationDrawerOpen()) {
       inflater.inflate(R.menu.visited, menu);
     }
   }
  
  @Override
  protected MapperContext createMapper() {
    // The base mapper is extended rather than replaced, so its registrations are kept.
    MapperContext mapperContext = super.createMapper();
    mapperContext.register(ListCaptionWidget.class); // provides list caption
    return mapperContext;
  }
  
  @Override
  protected CharSequence getEmptyListText() {
    // Users who are not logged in get a separate message, because without a login the list is
    // empty by design.
    return  !AppUtils.userLogged() ? 
            getMainActivity().getText(R.string.empty_list_visited_not_logged) :
            getMainActivity().getText(R.string.empty_list_no_records);
  }
  
  // ------------------------------------------------------------------------------------------------------------------------------
  // STATIC
  // ------------------------------------------------------------------------------------------------------------------------------
  
  public static VisitedFragment newInstance() {
    VisitedFragment fragment = new VisitedFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }
}
