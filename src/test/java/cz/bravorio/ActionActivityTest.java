package cz.bravorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import cz.bravorio.action.API;
import cz.jalmevel.action.ActionResult;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * ActionActivity downloading through API from a server in the test: new notices answer with one
 * Notice, anything else with 404.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionActivityTest {

    private static final String HOST_PROPERTY = "bravorio.api.host";
    private static final String NOTICES = "<?xml version='1.0' encoding='UTF-8'?><import><attributeDataTypes>"
            + "<attribute name='guid' dataType='9'/><attribute name='text' dataType='0'/></attributeDataTypes>"
            + "<entities><Notice guid='7' text='Hello'/></entities></import>";

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // API reads its host once per run, so a host already set keeps its port
        String host = System.getProperty(HOST_PROPERTY);
        int port = host == null ? 0 : URI.create(host).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            boolean notices = exchange.getRequestURI().getPath().equals("/API/mobile/10/new_notices.aspx");
            byte[] body = notices ? NOTICES.getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(notices ? 200 : 404, notices ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts ActionActivity the way the screens do and hands back what they get from it. */
    private static ActionResult run(API.ApiCall call) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActionActivity.show(host, call);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        ActivityController<ActionActivity> controller = Robolectric.buildActivity(ActionActivity.class, started.intent).setup();
        ActionActivity action = controller.get();
        for (int i = 0; i < 500 && !action.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(action.isFinishing());
        controller.pause().stop().destroy();
        return ActionActivity.onActionResult(started.requestCode, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
    }

    @Test
    public void importsTheAnswerIntoTheDb() throws Exception {
        ActionResult result = run(API.NEW_NOTICES(null));

        assertTrue(result.success);
        assertEquals("Hello", Application.App.getDB().newSession().getNoticeDao().load(7L).getText());
    }

    @Test
    public void missingSourceIsReportedAsDeleted() throws Exception {
        ActionResult result = run(API.GET_ACTIVITY(99));

        assertFalse(result.success);
        assertTrue(result.sourceDeleted);
        assertEquals(Application.App.getContext().getString(R.string.alertDialog_sourceDeleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedConnectionIsReportedAsNoConnection() throws Exception {
        server.stop(0);

        ActionResult result = run(API.NEW_NOTICES(null));

        assertFalse(result.success);
        assertFalse(result.sourceDeleted);
        assertEquals(Application.App.getContext().getString(R.string.alertDialog_noConnection), ShadowToast.getTextOfLatestToast());
    }
}
