package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkableDetailActivityTest {

    private static LinkableDetailActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Only create is run; the started intent and the finishing state are checked straight
        // after it.
        return Robolectric.buildActivity(LinkableDetailActivity.class, intent).create().get();
    }

    @Test
    public void linksOpenTheirDetailAndFinish() {
        LinkableDetailActivity activity = open("activity://activity/3500000194370");
        Intent event = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        // The guid 3500000194370 is past int range, so the extra is read as a long, with -1 as the
        // value when it is absent.
        assertEquals(3500000194370L, event.getLongExtra("PARAM_ACTIVITY_GUID", -1));
        assertTrue(activity.isFinishing());

        // The trip link is routed the same way, to TripDetailActivity under its own extra key.
        Intent trip = shadowOf(open("trip://trip/2000000268939")).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), trip.getComponent().getClassName());
        assertEquals(2000000268939L, trip.getLongExtra("PARAM_TRIP_GUID", -1));
    }

    @Test
    public void badLinkOnlyFinishes() {
        LinkableDetailActivity activity = open("activity://activity/not-a-guid");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
