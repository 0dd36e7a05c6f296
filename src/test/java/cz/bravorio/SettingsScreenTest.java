package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import cz.bravorio.utils.Preferences;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 15: the settings section shows the user, data limit and version, and stores the notifications switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	private ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = Screens.server();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void settingsShowTheUserAndStoreNotifications() {
		Preferences preferences = Application.App.getPreferences();
		preferences.putShowNavigationDrawer(false);
		preferences.putShowLocationNotification(false);
		MainActivity activity = Screens.start();
		Screens.download(activity);

		View settings = Screens.section(activity, 7).getView();
		assertEquals(7, activity.getSectionSelected());
		assertEquals("Settings", activity.getTitle().toString());
		assertEquals(activity.getString(R.string.settings_no_user), text(settings, R.id.txtLoginName));
		assertEquals(activity.getResources().getStringArray(R.array.settings_data_limit_choice_labels)[0], text(settings, R.id.txtDataLimit));
		assertEquals("1.0 (1)", text(settings, R.id.txtVersion));

		((ToggleButton) settings.findViewById(R.id.btnShowNotifications)).performClick();
		assertFalse(preferences.getShowNotifications());

		Screens.logIn("8001", "jana@example.com");
		assertEquals("jana@example.com", text(settings, R.id.txtLoginName));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
