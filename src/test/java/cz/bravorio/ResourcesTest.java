/*
 * Checks that the app's strings and the cz.garletra library's resources resolve side by side: the
 * app name, a no-connection text both R classes must share, and a library layout that inflates
 * with its imgBusy view.
 */
package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appAndLibraryResourcesAgree() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Bravorio", app.getString(R.string.app_name));
        assertEquals(app.getString(R.string.alertDialog_noConnection),
                app.getString(cz.garletra.R.string.alertDialog_noConnection));
        View busy = LayoutInflater.from(app).inflate(cz.garletra.R.layout.activity_action, null);
        assertNotNull(busy.findViewById(cz.garletra.R.id.imgBusy));
    }
}
