/*
 * Opens EventDetailActivity for an event guid, lets the Screens helper run its download, and then
 * reads the rows of the detail. texts collects visible non-empty TextViews depth-first, and
 * tapRows clicks the link, button and wrapper views of each row and keys the intents they start.
 * The first test follows those rows on to the web description and the photo pager. The second
 * plants an event locally and expects the download to report it deleted, remove it from the
 * database, toast the deletion and finish the screen.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The event detail downloads its event and its rows start their intents; a deleted event closes it. */
@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

	@Rule
	public final Screens.Server server = new Screens.Server();

	private static EventDetailActivity open(long guid) {
		Intent intent = EventDetailActivity.intent(Application.App.getContext(), guid);
		return Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
	}

	/** The texts the rows of a detail show, in order. */
	static List<String> texts(BaseListActivity activity) {
		List<String> texts = new ArrayList<String>();
		// getView with a null convertView builds a fresh row for each position, so no views are
		// recycled between rows.
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			collect(activity.adapter.getView(i, null, activity.listView), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Only visible TextViews with text are kept, trimmed; hidden or empty ones are skipped, so
		// the list follows on-screen order depth-first.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Taps each link, button and event row of a detail; gives the intents started, by their data or screen and extras. */
	static Map<String, Intent> tapRows(BaseListActivity activity) {
		Map<String, Intent> started = new LinkedHashMap<String, Intent>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			View row = activity.adapter.getView(i, null, activity.listView);
			// The three ids are tried in this order for each row, so keys come row by row with
			// link before button before wrapper, and the LinkedHashMap keeps that order for the
			// assertion.
			for (int id : new int[] { R.id.btnLink, R.id.btnButton, R.id.wrapper }) {
				if (row.findViewById(id) != null) {
					row.findViewById(id).performClick();
					// getNextStartedActivity takes the intent off the queue, so the next click
					// reads its own; a click that starts nothing gives null and the test fails on
					// the next line.
					Intent intent = shadowOf(activity).getNextStartedActivity();
					// Intents with data are keyed by their URI, such as a tel: or mailto: link;
					// screen intents are keyed by short class name plus extras, such as
					// .WebViewActivityBundle[{guid=1001, type=ACTIVITY}]. Two intents with the
					// same key keep only the later one.
					started.put(intent.getData() != null ? intent.getData().toString()
							: intent.getComponent().getShortClassName() + intent.getExtras(), intent);
				}
			}
		}
		return started;
	}

	@Test
	public void showsTheDownloadedEventAndItsRowsStartTheirIntents() {
		EventDetailActivity activity = open(1001);
		// download returns the URLs it fetched as one string, so the check is on the request that
		// was made.
		assertTrue(Screens.download(activity).contains("get_activity.aspx"));

		assertEquals("Castle tour", activity.getActionBar().getTitle().toString());
		List<String> texts = texts(activity);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Castle tour", "For children", "All weather",
				"Castle tower, Old Town, Castle Square 2", "Guided tour of the castle halls and tower.", "Town Culture Centre",
				"Daily 10:00–17:00")));
		// Only the ending of the row after the When label is fixed here, so only that part is
		// compared.
		assertTrue(texts.get(texts.indexOf("When") + 1).endsWith(" 10:00 - 17:00"));
		assertEquals("Adults 120, children 60", texts.get(texts.indexOf("Price") + 1));
		Map<String, Intent> rows = tapRows(activity);
		// The expected order follows the rows: place 2001 and its map link, place 2002 and its map
		// link, the description, then phone, e-mail and web. The map links carry coordinates to
		// six decimals and the place name URL-escaped.
		assertEquals(Arrays.asList(".EventDetailMapActivityBundle[{param_place_guid=2001}]",
				"http://maps.google.com/maps?daddr=49.226501,17.667500 (Castle)",
				".EventDetailMapActivityBundle[{param_place_guid=2002}]",
				"http://maps.google.com/maps?daddr=49.226799,17.668100 (Castle%20tower)",
				".WebViewActivityBundle[{guid=1001, type=ACTIVITY}]",
				"tel:%2B420%20577%20000%20111", "mailto:info%40culture.example.com", "http://culture.example.com"),
				new ArrayList<String>(rows.keySet()));

		// The description intent is taken from the tapped rows and run as its own activity, which
		// downloads the detail text.
		WebViewActivity description = Robolectric.buildActivity(WebViewActivity.class,
				rows.get(".WebViewActivityBundle[{guid=1001, type=ACTIVITY}]")).setup().get();
		assertTrue(Screens.download(description).contains("get_detail_trip_or_activity.aspx"));
		ShadowWebView.LoadData html = shadowOf(description.webInfo).getLastLoadData();
		// the text's % reaches the page as a percent sign, not as the start of an escape
		assertEquals("base64", html.encoding);
		// The page data is Base64, decoded and read as UTF-8 before it is searched.
		String page = new String(Base64.decode(html.data, Base64.DEFAULT), StandardCharsets.UTF_8);
		assertTrue(page, page.contains("<h1>Castle tour</h1>") && page.contains("groups of ten get 20% off."));

		// Layout runs before sizes are read, since the slider has no height until it is measured.
		Screens.layout(activity);
		SliderLayout slider = (SliderLayout) activity.adapter.getView(0, null, activity.listView).findViewById(R.id.slider);
		assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.slider_image_height), slider.getHeight());
		// Clicking the current slide starts the photo pager, whose adapter count is the number of
		// photos, two here.
		slider.getCurrentSlider().getView().performClick();
		Intent photos = shadowOf(activity).getNextStartedActivity();
		ViewPager pager = (ViewPager) Robolectric.buildActivity(PhotoPagerActivity.class, photos).setup().get().findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
	}

	@Test
	public void eventDeletedOnTheServerIsRemovedAndTheScreenCloses() {
		// Event 1999 is only in the local database; the download is expected to report it as
		// deleted on the server.
		Screens.event(1999, "Gone", 0, 0);
		EventDetailActivity activity = open(1999);
		Screens.download(activity);

		assertTrue(Screens.result.sourceDeleted);
		assertEquals(activity.getString(R.string.alertDialog_sourceDeleted), ShadowToast.getTextOfLatestToast());
		// The deleted event must also be gone from the local database.
		assertNull(Screens.session().getActivityDao().load(1999L));
		assertTrue(activity.isFinishing());
	}
}
