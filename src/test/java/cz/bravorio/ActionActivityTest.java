/*
 * Starts ActionActivity through its static show method against the server rule, then checks the
 * ActionResult it hands back, the database and the latest toast. A successful answer is imported
 * into the database. A call for a missing source sets sourceDeleted and toasts the deletion text.
 * A stopped server gives a failed result that is not a deletion and toasts the no-connection text.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cz.bravorio.action.API;
import cz.jalmevel.action.ActionResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * ActionActivity downloading through API from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    @Rule
    public final Screens.Server server = new Screens.Server();

    /** Starts ActionActivity the way the screens do and hands back what they get from it. */
    private static ActionResult run(API.ApiCall call) throws Exception {
        // A bare Activity is enough as host; setup takes it through create, start and resume so it
        // can start another activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionActivity.show(host, call);
        Screens.download(host);
        // Screens.result is shared static state, and it is read only after download has run for
        // this host.
        return Screens.result;
    }

    @Test
    public void importsTheAnswerIntoTheDb() throws Exception {
        ActionResult result = run(API.NEW_NOTICES(null));

        assertTrue(result.success);
        assertEquals(2, Application.App.getDB().newSession().getNoticeDao().count());
    }

    @Test
    public void missingSourceIsReportedAsDeleted() throws Exception {
        // Guid 99 has no event on the server side, and the assertions expect that to be reported
        // as a deleted source.
        ActionResult result = run(API.GET_ACTIVITY(99));

        assertFalse(result.success);
        assertTrue(result.sourceDeleted);
        assertEquals(Application.App.getContext().getString(R.string.alertDialog_sourceDeleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedConnectionIsReportedAsNoConnection() throws Exception {
        // The server is stopped before the call so the connection is refused, the case that must
        // stay apart from a deleted source.
        server.stop();

        ActionResult result = run(API.NEW_NOTICES(null));

        assertFalse(result.success);
        assertFalse(result.sourceDeleted);
        assertEquals(Application.App.getContext().getString(R.string.alertDialog_noConnection), ShadowToast.getTextOfLatestToast());
    }
}
