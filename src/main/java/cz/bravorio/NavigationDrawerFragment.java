/*
 * Builds the drawer's rows and connects them to MainActivity's DrawerLayout and the action-bar
 * toggle. The rows are rebuilt by refresh on resume and on each login change while the fragment is
 * resumed. redraw only re-renders the existing rows so the selected section can change its style.
 * Tapping a section row passes the row id to MainActivity.selectSection, tapping the login row
 * opens either settings or the login screen, and every tap closes the drawer.
 */
package cz.bravorio;

import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.dynamics.DynamicWidget;
import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;
import cz.bravorio.list.DrawerDelimiterWidget;
import cz.bravorio.list.DrawerEventsWidget;
import cz.bravorio.list.DrawerLoginWidget;
import cz.bravorio.list.DrawerSettingsWidget;
import cz.bravorio.utils.AppUtils;
import cz.bravorio.utils.Preferences;

/**
 * Drawer of MainActivity: the login row, then one row per section whose id is the section number.
 * It needs MainActivity's layout with drawer_layout and the navigation_drawer container.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener,
		Application.LoginListener {

	private DrawerLayout drawerLayout;
	private View fragmentContainerView;
	private ActionBarDrawerToggle drawerToggle;
	private DynamicWidgetListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root is the ListView itself, and it is returned as the fragment's view.
		ListView listView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		MapperContext mapperContext = new MapperContext();
		// The section rows read the selected section through this fragment.
		mapperContext.setParameter("NavigationDrawer", this);
		mapperContext.register(DrawerLoginWidget.class);
		mapperContext.register(DrawerEventsWidget.class);
		mapperContext.register(DrawerSettingsWidget.class);
		mapperContext.register(DrawerDelimiterWidget.class);
		adapter = new DynamicWidgetListAdapter(getActivity(), mapperContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// Both views are looked up in the activity, which onActivityCreated guarantees has already
		// set its content view.
		fragmentContainerView = getActivity().findViewById(R.id.navigation_drawer);
		drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
		((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The toggle follows drawer slides and drives the home button icon; its open and close
		// hooks rebuild the options menu so it can change with the drawer state.
		drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getActivity().supportInvalidateOptionsMenu();
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);
		// syncState is posted so it runs after the layout has restored whether the drawer is open.
		drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				drawerToggle.syncState();
			}
		});
		// The drawer opens by itself on the first run only.
		Preferences preferences = Application.App.getPreferences();
		// A null savedInstanceState rules out recreations. The preference is cleared before
		// opening, so later starts leave the drawer closed.
		if (savedInstanceState == null && preferences.isShowNavigationDrawer()) {
			preferences.putShowNavigationDrawer(false);
			openDrawer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A login made in another screen is caught here, later ones by the listener.
		Application.App.addLoginListener(this);
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		Application.App.removeLoginListener(this);
	}

	@Override
	public void onLoginChanged() {
		refresh();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home button press to open or close the drawer; any other item
		// falls through to the default handling.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Rebuilds the rows: the user's e-mail and thumbnail (or a login prompt), then the sections.
	 */
	public void refresh() {
		DynamicWidgetListModel model = new DynamicWidgetListModel();
		String email = AppUtils.getUserEmail();
		// The login row has id 0, and when the e-mail is empty it shows the login prompt instead
		// of an address.
		model.add(new DrawerLoginWidget(0, StringUtils.isEmpty(email) ? getString(R.string.drawer_login) : email,
				AppUtils.getUserThumbnail()));
		// Delimiter ids 100 and 101 lie outside the section numbers 1 to 7 used as row ids.
		model.add(new DrawerDelimiterWidget(100));
		// Each section row uses its section number as its id; for example, the favourites row has
		// id 3 and opens section 3.
		for (int section = 1; section <= 6; section++) {
			model.add(new DrawerEventsWidget(section, getString(MainActivity.getSectionTitle(section))));
		}
		model.add(new DrawerDelimiterWidget(101));
		// Settings sits after the second delimiter with id 7, which is its section number.
		model.add(new DrawerSettingsWidget(7, getString(MainActivity.getSectionTitle(7)),
				android.R.drawable.ic_menu_preferences));
		// Each call replaces the whole model, so repeated calls do not stack up rows.
		adapter.setModel(model);
	}

	/**
	 * Redraws the rows so the bold one follows the selected section; nothing before the view exists.
	 */
	public void redraw() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DynamicWidget<?> widget = adapter.getItem(position);
		if (widget instanceof DrawerLoginWidget) {
			// Logged in, the row leads to the settings, where the user can log out.
			if (AppUtils.userLogged()) {
				((MainActivity) getActivity()).selectSection(7);
			} else {
				LoginActivity.start(getActivity(), true);
			}
		} else if (widget instanceof DrawerEventsWidget || widget instanceof DrawerSettingsWidget) {
			((MainActivity) getActivity()).selectSection((int) id);
		}
		closeDrawer();
	}

	public boolean isDrawerOpen() {
		// Returns false until onActivityCreated has found the layout.
		return drawerLayout != null && drawerLayout.isDrawerOpen(fragmentContainerView);
	}

	public void openDrawer() {
		// Requires onActivityCreated to have run, because drawerLayout and fragmentContainerView
		// are null before it.
		drawerLayout.openDrawer(fragmentContainerView);
	}

	private void closeDrawer() {
		drawerLayout.closeDrawer(fragmentContainerView);
	}
}
