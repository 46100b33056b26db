/*
 * Robolectric tests that call the page's chrome client, web view client, download listener and
 * JavaScript bridge directly. They then check the dialogs, toasts, files, started intents and
 * static flags that the app produces. Most tests loop over BOTH, so each check runs once on the
 * system web view and once on the X5 one, and each pass restarts the activity through startAtSite.
 * The upload callback fills the received slot, and AppTestBase resets MainApplication's static
 * flags before each test. Work that arrives later is awaited with idle or waitFor before any
 * assertion.
 */
package app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import app.browser.ConfirmDialog;
import app.browser2.MainApplication;
import app.browser2.StringCrypt;
import app.web.JsBridge;
import app.web.X5JsBridge;

import com.uuyounn.appname.R;

import config.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PageTest extends AppTestBase {
    /**
     * Holds the last value that the page's file chooser callback was given; a null value here
     * means the page was answered with no file.
     */
    private final Object[] received = new Object[1];
    /**
     * Passed to onShowFileChooser as the page's callback, so whatever Uri array or null the app
     * delivers is recorded in received.
     */
    private final ValueCallback<Uri[]> callback = value -> received[0] = value;

    /**
     * Used as startAtSite's argument: false runs the system web view, true the X5 view.
     */
    private static final boolean[] BOTH = { false, true };

    /**
     * Casts the most recent dialog to ConfirmDialog; if the last dialog shown is an AlertDialog
     * instead, this throws ClassCastException.
     */
    private ConfirmDialog confirmDialog() {
        return (ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the text of a TextView inside the dialog, found by id.
     */
    private String text(ConfirmDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void alertAndConfirmAnswerThePage() {
        for (boolean x5 : BOTH) {
            startAtSite(x5);
            Boolean[] answer = new Boolean[1];
            // The receiver records getResult once a button resolves the result, so answer[0] stays
            // null until then.
            JsResult result = new JsResult(r -> answer[0] = r.getResult());
            page().getWebChromeClient().onJsAlert(pageView(), "https://a.test/", "Hello", result);
            // The alert's title comes from R.string.h79s and the confirm's title below from
            // R.string.yhf9, which is how the two dialog kinds are told apart.
            assertEquals(activity.getString(R.string.h79s), text(confirmDialog(), R.id.tv_tips));
            assertEquals("Hello", text(confirmDialog(), R.id.content_text));
            // Pressing sure must confirm the result; that is what lets the page's alert call
            // return.
            confirmDialog().findViewById(R.id.sure).performClick();
            assertTrue(answer[0]);
            result = new JsResult(r -> answer[0] = r.getResult());
            page().getWebChromeClient().onJsConfirm(pageView(), "https://a.test/", "Sure?", result);
            assertEquals(activity.getString(R.string.yhf9), text(confirmDialog(), R.id.tv_tips));
            // Cancel must both cancel the JsResult and dismiss the dialog. confirmDialog still
            // returns this same dialog because no newer one has been shown.
            confirmDialog().findViewById(R.id.cancel).performClick();
            assertTrue(shadowOf(result).wasCancelled());
            assertFalse(confirmDialog().isShowing());
        }
    }

    @Test
    public void showErrorShowsAnAlertThatOkCloses() {
        startAtSite(false);
        ConfirmDialog.showError(activity, "Broken");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Broken", shadowOf(alert).getMessage().toString());
        // idle lets any dismissal that the click posted run before the showing state is read.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(alert.isShowing());
    }

    /**
     * Sets the all-files-access app-op for this app's uid and package. The tests use MODE_ERRORED
     * to deny access and MODE_ALLOWED to grant it.
     */
    private void setAllFilesAccess(int mode) {
        activity.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), mode);
    }

    /**
     * The JavaScript interface object that the page web view has registered; down and getSource
     * accept either a JsBridge or an X5JsBridge.
     */
    private Object bridge() {
        return page().getJavascriptInterface(StringCrypt.decode(""));
    }

    /**
     * Calls down on whichever bridge type is registered; any type other than JsBridge fails the
     * X5JsBridge cast.
     */
    private void down(String dataUrl, String name) {
        if (bridge() instanceof JsBridge) {
            ((JsBridge) bridge()).down(dataUrl, name);
        } else {
            ((X5JsBridge) bridge()).down(dataUrl, name);
        }
    }

    @Test
    public void pageSavesAFileWhereTheToastSays() throws Exception {
        for (boolean x5 : BOTH) {
            startAtSite(x5);
            down("data:image/png;base64,iVBORw0KGgo=", "picture.bin");
            String toast = ShadowToast.getTextOfLatestToast();
            // Passing an empty argument gives the text around the placeholder. The test takes
            // everything after it in the toast as the saved path, so the placeholder must end the
            // string.
            String prefix = activity.getString(R.string.ta8h, "");
            assertTrue(toast, toast.startsWith(prefix));
            File saved = new File(toast.substring(prefix.length()));
            try {
                // The file on disk must hold exactly these eight bytes. Its name must end in .png
                // even though picture.bin was asked for, which matches the data URL's image/png
                // type.
                assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }, Files.readAllBytes(saved.toPath()));
                assertTrue(saved.getName().endsWith(".png"));
            } finally {
                // Deleting in finally removes the file even when an assertion fails, so the next
                // pass starts without it.
                saved.delete();
            }
        }
    }

    @Test
    public void saveWithoutStorageAccessAsksAndRefusedNamesSaveNothing() {
        startAtSite(false);
        // With access denied, the first down call must show the ask dialog instead of saving
        // anything.
        setAllFilesAccess(AppOpsManager.MODE_ERRORED);
        down("data:text/plain;base64,aGk=", "note.txt");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.n8zu), shadowOf(ask).getMessage().toString());
        // On this dialog it is the negative button that must open the system settings screen for
        // all-files access.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        // started returns the first queued intent with this action; a null result would make
        // getAction throw NullPointerException.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                started(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION).getAction());
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        int toasts = ShadowToast.shownToastCount();
        // Comparing the working directory's file count before and after shows that neither refused
        // call wrote a file, although each one still toasts, two toasts in all.
        String[] before = new File(".").list();
        down("data:text/plain;base64,aGk=", "noextension");
        // Covers a data URL of unknown type combined with an empty name.
        down("data:nothing-known;base64,aGk=", "");
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(before.length, new File(".").list().length);
    }

    @Test
    public void getSourceSetsTheVideoFlagOnlyForTrueOrFalse() {
        for (boolean x5 : BOTH) {
            startAtSite(x5);
            Object bridge = bridge();
            // Worked cases: true sets enabled, other must leave it as it was (still true), and
            // false clears it. Other has to come right after true to show that it changes nothing.
            String[] values = { "true", "other", "false" };
            boolean[] expected = { true, true, false };
            for (int i = 0; i < values.length; i++) {
                if (bridge instanceof JsBridge) ((JsBridge) bridge).getSource(values[i]); else ((X5JsBridge) bridge).getSource(values[i]);
                assertEquals(expected[i], MainApplication.enabled);
            }
        }
    }

    @Test
    public void downloadLinksAreCheckedOffTheUiThread() throws Exception {
        for (boolean x5 : BOTH) {
            // With the feature off, the check ends in toast R.string.v0dm. waitFor is needed
            // because the check runs on another thread and reports back through the main looper.
            AppConfig.featureEnabled = false;
            startAtSite(x5);
            int toasts = ShadowToast.shownToastCount();
            page().getDownloadListener().onDownloadStart("https://files.test/a.zip", "", "", "application/zip", 1);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(activity.getString(R.string.v0dm), ShadowToast.getTextOfLatestToast());
            // With the feature on, the page is expected to load the download URL itself and then
            // toast R.string.we46.
            AppConfig.featureEnabled = true;
            page().getDownloadListener().onDownloadStart("https://files.test/a.zip", "", "", "application/zip", 1);
            // This polls for at most five seconds; if that runs out, the assertions below fail.
            waitFor(() -> page().getLastLoadedUrl().contains("files.test"));
            assertEquals(activity.getString(R.string.we46), ShadowToast.getTextOfLatestToast());
            assertTrue(page().getLastLoadedUrl().contains("https://files.test/a.zip"));
        }
    }

    @Test
    public void linksOfOtherSchemesGoToOtherApps() {
        for (boolean x5 : BOTH) {
            startAtSite(x5);
            // Returning true means the web view does not load tel: itself; the app starts an
            // activity for it instead.
            assertTrue(page().getWebViewClient().shouldOverrideUrlLoading(pageView(), "tel:123"));
            Intent intent;
            // Earlier starts may still be queued, so the loop skips ahead to the intent carrying
            // tel:123. If there is none, getData throws NullPointerException on null.
            do {
                intent = shadowOf(activity).getNextStartedActivity();
            } while (!Uri.parse("tel:123").equals(intent.getData()));
            // an intent link may not name the app part that it opens
            String link = "intent://x#Intent;scheme=app;component=" + activity.getPackageName() + "/app.browser2.BrowserActivity;end";
            assertTrue(page().getWebViewClient().shouldOverrideUrlLoading(pageView(), link));
            // The next started intent is read directly, so nothing else may be started between the
            // override call and this read.
            intent = shadowOf(activity).getNextStartedActivity();
            assertNull(intent.getComponent());
        }
    }

    /**
     * Opens the page's file chooser and then picks a menu item by index: item 0 leads to the
     * camera and item 1 to the file picker, while a negative index cancels the menu. The first
     * item's text must be R.string.ee0d.
     */
    private void chooseUpload(int item) {
        page().getWebChromeClient().onShowFileChooser(pageView(), callback, null);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ee0d), shadowOf(menu).getItems()[0].toString());
        if (item < 0) {
            menu.cancel();
        } else {
            shadowOf(menu).clickOnItem(item);
        }
        // idle lets the handlers that the click or cancel posted run before the caller looks at
        // started activities.
        idle(10);
    }

    @Test
    public void uploadsHandTheChosenFilesOrPhotoToThePage() {
        for (boolean x5 : BOTH) {
            startAtSite(x5);
            chooseUpload(1);
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            // The picker uses request code 10000, and the chosen Uri must reach the callback as a
            // one-element array.
            assertEquals(10000, picker.requestCode);
            Uri file = Uri.parse("content://files/1");
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
            assertArrayEquals(new Uri[] { file }, (Uri[]) received[0]);

            chooseUpload(0);
            org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
            // The camera uses request code 11. Its Uri is the EXTRA_OUTPUT that the app supplied,
            // so a null result intent still yields that photo.
            assertEquals(11, camera.requestCode);
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertNotNull(photo);
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
            assertArrayEquals(new Uri[] { photo }, (Uri[]) received[0]);

            // Cancelling the menu must answer the callback with null, so the page is not left
            // waiting for a file.
            chooseUpload(-1);
            assertNull(received[0]);
        }
    }

    @Test
    public void fullScreenVideoShowsOverTheWindowAndBackRestoresThePage() throws Exception {
        for (boolean x5 : BOTH) {
            startAtSite(x5);
            View video = new View(activity);
            boolean[] hidden = new boolean[1];
            WebChromeClient chrome = page().getWebChromeClient();
            assertNotNull(chrome.getVideoLoadingProgressView());
            // Showing the custom view must set both static flags, attach the video to the decor
            // view, hide the top bar and show pop_VideoWindow.
            chrome.onShowCustomView(video, () -> hidden[0] = true);
            assertTrue(MainApplication.enabled);
            assertTrue(MainApplication.webViewFull);
            assertEquals(activity.getWindow().getDecorView(), video.getParent());
            assertEquals(View.GONE, activity.findViewById(R.id.topSearchBar).getVisibility());
            assertTrue(activity.pop_VideoWindow.isShowing());
            // The orientation is checked only after 1600 ms of looper time, which allows for a
            // landscape switch that is posted with a delay.
            idle(1600);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            // Tapping tv_portVideo in the popup's content view must force portrait and close the
            // popup at once.
            activity.pop_VideoWindow.getContentView().findViewById(R.id.tv_portVideo).performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            assertFalse(activity.pop_VideoWindow.isShowing());

            // Hiding must call the callback that was given when the view was shown, detach the
            // video and bring the top bar back.
            chrome.onHideCustomView();
            assertTrue(hidden[0]);
            assertNull(video.getParent());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.topSearchBar).getVisibility());
            // webViewFull is checked only after this back key, so the test relies on onKeyDown to
            // clear it.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(MainApplication.webViewFull);
        }
    }

    @Test
    public void videoPopupClosesByItselfAfterAWhile() throws Exception {
        // Runs on X5 only; waitFor gives the popup up to five seconds of polled looper time to
        // close by itself.
        startAtSite(true);
        page().getWebChromeClient().onShowCustomView(new View(activity), () -> { });
        assertTrue(activity.pop_VideoWindow.isShowing());
        waitFor(() -> !activity.pop_VideoWindow.isShowing());
        assertFalse(activity.pop_VideoWindow.isShowing());
    }

    @Test
    public void pagePermissionRequestsAreGranted() {
        for (boolean x5 : BOTH) {
            startAtSite(x5);
            String[] granted = new String[1];
            // The request asks only for video capture, and grant records the first resource it is
            // given.
            page().getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse("https://a.test/"); }
                public String[] getResources() { return new String[] { RESOURCE_VIDEO_CAPTURE }; }
                public void grant(String[] resources) { granted[0] = resources[0]; }
                public void deny() { }
            });
            // idle lets a grant that was posted rather than made at once arrive before the check.
            idle(10);
            assertEquals(PermissionRequest.RESOURCE_VIDEO_CAPTURE, granted[0]);
        }
    }

    @Test
    public void geolocationPromptAsksFirst() {
        startAtSite(true);
        Boolean[] allowed = new Boolean[1];
        GeolocationPermissions.Callback geo = (origin, allow, retain) -> allowed[0] = allow;
        page().getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.test", geo);
        // Nothing is answered until one of the ConfirmDialog's buttons is pressed.
        assertNull(allowed[0]);
        confirmDialog().findViewById(R.id.cancel).performClick();
        // Cancel must not call the callback at all, so allowed stays null rather than becoming
        // false.
        assertNull(allowed[0]);
        // A second prompt opens a fresh ConfirmDialog, and its sure button answers with allow set
        // to true.
        page().getWebChromeClient().onGeolocationPermissionsShowPrompt("https://a.test", geo);
        confirmDialog().findViewById(R.id.sure).performClick();
        assertTrue(allowed[0]);
    }
}
