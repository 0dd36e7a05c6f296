/*
 * Calls Toasts.showShortToast from a worker thread and expects no exception there, and the toast
 * to appear once the main looper has run its queued work.
 */
package cz.jalmevel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {

    @Test
    public void textToastFromAWorkerThreadIsShownOnTheMainThread() throws Exception {
        // The worker stores any Throwable here, because an exception on that thread would not fail
        // the test by itself.
        final Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Toasts.showShortToast("Saved");
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        worker.start();
        worker.join();
        // join makes sure the toast has been requested before idle runs the tasks queued on the
        // main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failure[0]);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }
}
