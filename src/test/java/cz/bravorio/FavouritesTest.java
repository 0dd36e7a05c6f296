/*
 * Logs a user in through Screens, opens event and trip details and clicks their menu items. Each
 * click is followed by download so the server call runs. The test then checks the request URL,
 * menu visibility, the local database and the server's own answer, which answer fetches directly.
 * Logged out, tapLoginDialog shows that the add-to-favourites click brings the login dialog
 * instead. Its negative button starts nothing and leaves the event unmarked, and its positive
 * button starts LoginActivity.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.Menu;

import cz.bravorio.action.API;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Favourites and visited from the detail menus reach the server; logged out, the login dialog comes instead. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Rule
	public final Screens.Server server = new Screens.Server();

	@Test
	public void detailMenusChangeTheUsersSetsOnTheServer() throws Exception {
		Screens.logIn("8001", "jana@example.com");
		EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class,
				EventDetailActivity.intent(RuntimeEnvironment.getApplication(), 1002)).setup().get();
		Screens.download(event);
		// The menu is built by hand with RoboMenu so its items' visibility can be read after the
		// clicks.
		Menu menu = new RoboMenu(event);
		event.onCreateOptionsMenu(menu);

		shadowOf(event).clickMenuItem(R.id.action_add_to_favourites);
		// The add request carries the activity guid 1002 and the logged-in user id 8001.
		assertTrue(Screens.download(event).contains("add_to_favorites.aspx?activityGuid=1002&userId=8001"));
		// After adding, the menu offers the remove item instead of the add item.
		assertTrue(menu.findItem(R.id.action_remove_from_favourites).isVisible());
		assertFalse(menu.findItem(R.id.action_add_to_favourites).isVisible());
		shadowOf(event).clickMenuItem(R.id.action_add_to_visited);
		Screens.download(event);
		assertTrue(Screens.session().getActivityDao().load(1002L).getIsVisited());
		// The visited list is read straight from the server, so the check does not depend on what
		// the app imported.
		assertTrue(answer(API.VISITED_EVENTS_AND_ACTIVITIES()).contains("guid=\"1002\""));

		shadowOf(event).clickMenuItem(R.id.action_remove_from_visited);
		Screens.download(event);
		// Removing from visited clears the date added, so the date is checked rather than a flag.
		assertNull(Screens.session().getActivityDao().load(1002L).getDateAddToVisited());
		assertFalse(answer(API.VISITED_EVENTS_AND_ACTIVITIES()).contains("guid=\"1002\""));

		// trip 5001 is a favourite of hers on the server
		TripDetailActivity trip = Robolectric.buildActivity(TripDetailActivity.class,
				TripDetailActivity.intent(RuntimeEnvironment.getApplication(), 5001)).setup().get();
		Screens.download(trip);
		menu = new RoboMenu(trip);
		trip.onCreateOptionsMenu(menu);
		// Trip 5001 is already a favourite, so after its download the menu offers removal before
		// any click.
		assertTrue(menu.findItem(R.id.action_remove_from_favourites).isVisible());
		shadowOf(trip).clickMenuItem(R.id.action_remove_from_favourites);
		assertTrue(Screens.download(trip).contains("remove_from_favorites.aspx?tripGuid=5001"));
		assertFalse(Screens.session().getTripDao().load(5001L).getIsFavourite());
		String favourites = answer(API.FAVOURITE_EVENTS_AND_ACTIVITIES());
		// The favourites answer now lacks trip 5001 but still holds event 1002 added above, so
		// removing one did not drop the other.
		assertFalse(favourites.contains("guid=\"5001\""));
		assertTrue(favourites.contains("guid=\"1002\""));
	}

	@Test
	public void loggedOutUserGetsTheLoginDialogWhoseYesOpensTheLogin() {
		EventDetailActivity event = Robolectric.buildActivity(EventDetailActivity.class,
				EventDetailActivity.intent(RuntimeEnvironment.getApplication(), 1002)).setup().get();
		Screens.download(event);
		// Intents started while opening are cleared, so the first tap is read alone and a tap that
		// starts nothing gives null.
		shadowOf(event).clearNextStartedActivities();

		assertNull(tapLoginDialog(event, DialogInterface.BUTTON_NEGATIVE));
		assertFalse(Screens.session().getActivityDao().load(1002L).getIsFavourite());
		assertEquals(LoginActivity.class.getName(), tapLoginDialog(event, DialogInterface.BUTTON_POSITIVE).getComponent().getClassName());
	}

	/** Taps add to favourites, then a button of the login dialog that comes instead; gives the activity started. */
	private static Intent tapLoginDialog(EventDetailActivity event, int button) {
		shadowOf(event).clickMenuItem(R.id.action_add_to_favourites);
		// idle lets the dialog be shown so it can be found by its tag.
		Screens.idle();
		DialogFragment dialog = (DialogFragment) event.getSupportFragmentManager().findFragmentByTag("loginAletDialog");
		((AlertDialog) dialog.getDialog()).getButton(button).performClick();
		// A second idle lets the button's action run before the started activity is read.
		Screens.idle();
		return shadowOf(event).getNextStartedActivity();
	}

	/** The server's answer to a call, read past the app. */
	private static String answer(API.ApiCall call) throws Exception {
		// The URL built for the call is opened directly, outside the app's download path, and the
		// whole answer is read as UTF-8 text; try-with-resources closes the stream.
		try (InputStream in = new URL(call.build()).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
