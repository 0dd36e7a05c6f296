/*
 * Opens the settings section from the drawer and checks what it shows: no user, the first data
 * limit label and version 1.0 (1). It then checks that the notifications toggle writes to
 * Preferences and that the data-limit dialog updates the label it shows.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import cz.bravorio.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings section shows the user, data limit and version, and stores the notifications switch and data limit. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	@Test
	public void settingsShowTheUserAndStoreNotificationsAndDataLimit() {
		Preferences preferences = Application.App.getPreferences();
		// With the drawer and location notice off, the start shows the events section with no
		// dialog.
		preferences.putShowNavigationDrawer(false);
		preferences.putShowLocationNotification(false);
		MainActivity activity = Screens.start();

		// 7 is the drawer item id of the settings section; Screens.section clicks that row and
		// lays the screen out.
		View settings = Screens.section(activity, 7).getView();
		assertEquals(7, activity.getSectionSelected());
		assertEquals("Settings", activity.getTitle().toString());
		assertEquals(activity.getString(R.string.settings_no_user), text(settings, R.id.txtLoginName));
		String[] limits = activity.getResources().getStringArray(R.array.settings_data_limit_choice_labels);
		// With no limit stored, the label is the first choice.
		assertEquals(limits[0], text(settings, R.id.txtDataLimit));
		assertEquals("1.0 (1)", text(settings, R.id.txtVersion));

		((ToggleButton) settings.findViewById(R.id.btnShowNotifications)).performClick();
		// The switch starts on, so one click stores false.
		assertFalse(preferences.getShowNotifications());

		settings.findViewById(R.id.grpDataLimit).performClick();
		Screens.idle();
		// Idling lets the dialog appear before item 2 is picked; the label then reads the third
		// choice.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(limits[2], text(settings, R.id.txtDataLimit));
	}

	/**
	 * Reads the text of one view inside the settings layout.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
