package cz.bravorio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;

import cz.jalmevel.location.Locator;

/**
 * Launcher: the navigation drawer and a content container showing one section. Sections: 1 events,
 * 2 trips, 3 favourites, 4 my trips, 5 downloaded, 6 visited, 7 settings.
 */
public class MainActivity extends ActionBarActivity {

	/**
	 * Entry 0 is unused so a section number indexes the array directly. Sections 1-7 give eight
	 * entries.
	 */
	private static final int[] SECTION_TITLES = { 0, R.string.title_section1_events, R.string.title_section2_trips,
			R.string.title_section3_favourites, R.string.title_section4_my_trips, R.string.title_section5_downloaded,
			R.string.title_section6_visited, R.string.title_section7_settings };

	private NavigationDrawerFragment navigationDrawerFragment;
	private ModelManager modelManager;
	private int sectionSelected;
	/** Set on a fresh start so the location notice is offered once, after tracking has started. */
	private boolean checkLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restored section fragments call onSectionAttached and getModelManager from super.onCreate.
		modelManager = new ModelManager(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Application.App.addLoginListener(modelManager);

		FragmentManager fm = getSupportFragmentManager();
		if (savedInstanceState == null) {
			navigationDrawerFragment = new NavigationDrawerFragment();
			fm.beginTransaction().add(R.id.navigation_drawer, navigationDrawerFragment).commit();
			// This runs only on a fresh start. After a recreation the fragment manager restores
			// the section that was shown.
			selectSection(1);
			checkLocation = true;
		} else {
			navigationDrawerFragment = (NavigationDrawerFragment) fm.findFragmentById(R.id.navigation_drawer);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Locator.startTracking(this);
		if (checkLocation) {
			checkLocation = false;
			if (Locator.getCurrentLocation() == null && Application.App.getPreferences().isShowLocationNotification()) {
				LocationNotificationFragment.newInstance().show(getSupportFragmentManager(), "locationNotification");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A login started from the drawer asks for the drawer to be open on return.
		if (Application.App.isOpenDrawer()) {
			Application.App.setOpenDrawer(false);
			navigationDrawerFragment.openDrawer();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Locator.stopTracking(this);
	}

	@Override
	protected void onDestroy() {
		// This is unregistered before super so the application no longer calls the manager of a
		// destroyed activity.
		Application.App.removeLoginListener(modelManager);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null action result tells the model manager that its download run is over.
		if (ActionActivity.onActionResult(requestCode, resultCode, data) != null) {
			modelManager.onDownloadFinished();
		}
	}

	/**
	 * Sections 3, 4 and 5 reach the default branch and share one list fragment.
	 */
	public void selectSection(int section) {
		Fragment fragment;
		switch (section) {
		case 1:
			fragment = new EventsFragment();
			break;
		case 2:
			fragment = TripsFragment.newInstance();
			break;
		case 6:
			fragment = VisitedFragment.newInstance();
			break;
		case 7:
			fragment = SettingsFragment.newInstance();
			break;
		default:
			fragment = AttractionListFragment.newInstance(section);
		}
		// Replacing drops the previous section's fragment, and its onDestroyView unregisters it
		// from the model manager.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
	}

	/**
	 * Called by each section's fragment when attached: the title and the drawer's bold row follow it.
	 */
	public void onSectionAttached(int section) {
		sectionSelected = section;
		setTitle(getSectionTitle(section));
		// This is null while restored section fragments attach during super.onCreate, before the
		// drawer is looked up.
		if (navigationDrawerFragment != null) {
			navigationDrawerFragment.redraw();
		}
	}

	public int getSectionSelected() {
		return sectionSelected;
	}

	public static int getSectionTitle(int section) {
		// The section must be 0-7. A larger number throws ArrayIndexOutOfBoundsException.
		return SECTION_TITLES[section];
	}

	public boolean isNavigationDrawerOpen() {
		return navigationDrawerFragment != null && navigationDrawerFragment.isDrawerOpen();
	}

	public ModelManager getModelManager() {
		return modelManager;
	}
}
