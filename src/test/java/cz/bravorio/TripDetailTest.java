package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The trip detail downloads its trip and lists its events, and shares it. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailTest {

	@Rule
	public final Screens.Server server = new Screens.Server();

	@After
	public void stopServer() {
		// The test Facebook profile is cleared so one test's login does not carry into the next.
		server.stop();
		SimpleFacebook.setTestProfile(null);
	}

	private static TripDetailActivity open(long guid) {
		Intent intent = TripDetailActivity.intent(Application.App.getContext(), guid);
		TripDetailActivity activity = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
		// The first download the detail starts must fetch the trip, or the screen stays empty.
		assertTrue(Screens.download(activity).contains("trip_detail.aspx"));
		return activity;
	}

	@Test
	public void showsTheDownloadedTripWithItsEvents() {
		TripDetailActivity activity = open(5001);

		assertEquals("Castle and zoo loop", activity.getActionBar().getTitle().toString());
		List<String> texts = EventDetailTest.texts(activity);
		// The first four rows read name, distance, duration and price in that order.
		assertEquals(Arrays.asList("Castle and zoo loop", "6 km", "2 hours", "300 Kč"), texts.subList(0, 4));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Old Town", "An easy walk from the castle to the zoo and back.",
				"Castle tour", "Zoo", "Over two hundred species in a forest park.")));
		// Each key names where a tap on a row leads: the trip map, navigation to the start point,
		// the web page, then the two events.
		assertEquals(Arrays.asList(".TripDetailMapActivityBundle[{param_trip_guid=5001}]",
				"http://maps.google.com/maps?daddr=49.226501,17.667500 (Old%20Town)",
				".WebViewActivityBundle[{guid=5001, type=TRIP}]",
				".EventDetailActivityBundle[{PARAM_ACTIVITY_GUID=1001}]",
				".EventDetailActivityBundle[{PARAM_ACTIVITY_GUID=1005}]"),
				new ArrayList<String>(EventDetailTest.tapRows(activity).keySet()));
	}

	private static void share(TripDetailActivity activity, int button) {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
		// The dialog is added by a pending transaction, and the button's click may start another,
		// so both are executed.
		activity.getSupportFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
		dialog.getView().findViewById(button).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
	}

	@Test
	public void sharesByEmailSmsAndFacebookOnceLoggedIn() {
		TripDetailActivity activity = open(5001);
		// Both email and the assertions below rely on this document link at the end of the shared
		// text.
		String link = "GetDocumentContent.ashx?file=loop.html&guid=5001";

		share(activity, R.id.btnShareEmail);
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("Bravorio - Castle and zoo loop", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
		share(activity, R.id.btnShareSms);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertTrue(sms.getStringExtra(Intent.EXTRA_TEXT).startsWith("Have a look at this trip: http"));

		share(activity, R.id.btnShareFacebook);
		// Without a Facebook login the share shows a login dialog instead of posting.
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("loginAletDialog"));
		SimpleFacebook.setTestProfile(new Profile("100000000000002", "Petr", "petr@example.com"));
		// The listener does nothing; only the logged-in state matters for the next share.
		SimpleFacebook.getInstance().login(new OnLoginListener() {
			public void onLogin() {}
			public void onNotAcceptingPermissions(Permission.Type type) {}
			public void onThinking() {}
			public void onException(Throwable throwable) {}
			public void onFail(String reason) {}
		});
		share(activity, R.id.btnShareFacebook);
		// Idling lets the posted share finish so its toast is the latest one.
		Screens.idle();
		assertEquals("Shared on Facebook.", ShadowToast.getTextOfLatestToast());
	}
}
