/*
 * Tests the update offer and the trial expiry of BrowserActivity. serve starts a loopback HTTP
 * server that returns fixed text and counts answers in asked. Each update test points
 * AppConfig.storageUrl at that server before startAtSite, and stopServer shuts the server down
 * after every test. The trial tests read or seed the activity's private SharedPreferences under
 * the key StringCrypt.decode("") yields, then check toasts, dialogs and the intents started.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import app.browser2.BrowserActivity;
import app.browser2.StringCrypt;

import com.sun.net.httpserver.HttpServer;

import config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateExpiryTest extends AppTestBase {
    /**
     * Stays null in tests that never call serve, which is why stopServer checks it.
     */
    private HttpServer server;
    private final AtomicInteger asked = new AtomicInteger();

    /** The update server on loopback, answering with this text. */
    private String serve(String answer) throws Exception {
        // Port 0 lets the system pick a free port, and the returned URL uses the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            // The count rises only after the body is written, so asked above zero means a full
            // answer went out.
            asked.incrementAndGet();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/version";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void newerVersionIsOfferedAndOkHandsTheDownloadOn() throws Exception {
        // The answer holds a version, an APK URL and a message, one per line. The test expects 2
        // to be offered, the message to become the dialog text and the URL to become the VIEW
        // intent's data.
        AppConfig.storageUrl = serve("2\nhttp://127.0.0.1/app-2.apk\nFaster pages\n");
        startAtSite(false);
        // The dialog can appear only after the HTTP answer, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Faster pages", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("http://127.0.0.1/app-2.apk", started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void sameVersionOrNoServerOffersNothing() throws Exception {
        AppConfig.storageUrl = serve("1\nhttp://127.0.0.1/app-1.apk\n");
        startAtSite(false);
        waitFor(() -> asked.get() > 0);
        // The sleep and idle give a late dialog time to appear before the test asserts that none
        // did.
        Thread.sleep(200);
        idle(10);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the server stopped, the second start's request cannot connect, and that must offer
        // nothing either.
        server.stop(0);
        startAtSite(false);
        Thread.sleep(300);
        idle(10);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private SharedPreferences trialPreferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(BrowserActivity.class.getName(), Activity.MODE_PRIVATE);
    }

    @Test
    public void firstStartRecordsTheTrialEndAndShowsIt() {
        startAtSite(false);
        Date end = new Date(trialPreferences().getString(StringCrypt.decode(""), ""));
        // Integer division truncates. An end stored about trialDays ahead is read back slightly
        // less than that; with 7, for example, 7 days less a few milliseconds divides to 6, which
        // is trialDays - 1.
        long days = (end.getTime() - System.currentTimeMillis()) / (24L * 60 * 60 * 1000);
        assertEquals(AppConfig.trialDays - 1, days);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        int toasts = ShadowToast.shownToastCount();
        // A second start must keep the stored end, show exactly one more toast and raise no
        // dialog.
        startAtSite(false);
        assertEquals(end, new Date(trialPreferences().getString(StringCrypt.decode(""), "")));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startAfterTheTrialIsBlocked() {
        AppConfig.expiryUrl = "https://buy.test/";
        // Seeds an end one second in the past, formatted so that new Date(String) can parse it
        // back.
        trialPreferences().edit().putString(StringCrypt.decode(""),
                new Date(System.currentTimeMillis() - 1000).toGMTString()).commit();
        startAtSite(false);
        AlertDialog blocked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(blocked.isShowing());
        // The block cannot be cancelled, so back cannot dismiss it.
        assertFalse(shadowOf(blocked).isCancelable());
        // The negative button must start a chooser wrapping a VIEW of AppConfig.expiryUrl and
        // finish the activity.
        blocked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        Intent chooser = started(Intent.ACTION_CHOOSER);
        assertEquals("https://buy.test/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        assertTrue(activity.isFinishing());
    }
}
