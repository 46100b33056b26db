/*
 * Robolectric tests of the BrowserActivity screen as a whole: which web view start builds, how
 * AppConfig's window, bar, exit and notice settings show up, and how the welcome and consent
 * screens lead to the home page. Each test first changes static AppConfig fields or the consent
 * value in PreferenceCache, and only then calls start or startAtSite from AppTestBase. Several
 * tests start more than once and then work on the newest activity, which the activity field points
 * to after each start. Timers such as the countdown and the progress bar are moved forward with
 * idle.
 */
package app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import app.browser.BrowserActionListener;
import app.browser.ConfirmDialog;
import app.browser2.BrowserActivity;
import app.browser2.StringCrypt;
import app.browser2.webview.WebViewBase;
import app.browser2.x5.X5Container;

import com.uuyounn.appname.R;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import util.PreferenceCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreenTest extends AppTestBase {
    @Test
    public void startBuildsTheWebViewThatTheSettingNames() {
        startAtSite(false);
        // The first start, with x5 false, gives a WebViewBase. The second, with true, gives an
        // X5Container, whose URL is read from webx5main rather than from the shadow.
        assertTrue(activity.currentView instanceof WebViewBase);
        assertTrue(page().getLastLoadedUrl().startsWith(AppConfig.homeUrls));
        // Under X5 too, pageView returns the inner system WebView, so the same mixed content rule
        // is checked on that view.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, pageView().getSettings().getMixedContentMode());
        startAtSite(true);
        assertTrue(activity.currentView instanceof X5Container);
        assertTrue(activity.webx5main.getUrl().startsWith(AppConfig.homeUrls));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, pageView().getSettings().getMixedContentMode());
    }

    @Test
    public void startAppliesTheWindowSettings() {
        // All four settings are set before startAtSite, because the test checks their effects
        // right after start with no further call.
        AppConfig.statusBarColor = "#112233";
        // An orientation value of the string "false" must lead to SCREEN_ORIENTATION_LANDSCAPE, as
        // the assertion below checks.
        AppConfig.orientation = "false";
        AppConfig.fullScreen = true;
        AppConfig.allowScreenshots = false;
        startAtSite(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        assertEquals(Color.parseColor("#112233"), activity.getWindow().getStatusBarColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // FLAG_SECURE is expected from allowScreenshots being false, and FLAG_LAYOUT_NO_LIMITS
        // together with the short-edges cutout mode from fullScreen being true.
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, lp.layoutInDisplayCutoutMode);
    }

    @Test
    public void withConsentTheWelcomeCountsDownToTheSite() {
        // Consent is stored before start, so ivLaw stays hidden and the countdown runs instead.
        PreferenceCache.put(StringCrypt.decode(""), "true");
        start();
        assertEquals(View.GONE, activity.ivLaw.getVisibility());
        assertEquals(View.VISIBLE, activity.countDown.getVisibility());
        // Worked timing: after 1000 ms the counter reads 2 and no page has loaded yet. After 2500
        // ms more, 3500 ms in all, the welcome is gone and the home page has loaded.
        idle(1000);
        assertEquals("2", activity.countDown.getText().toString());
        assertNull(page().getLastLoadedUrl());
        idle(2500);
        assertEquals(View.GONE, activity.divWelcome.getVisibility());
        assertEquals(View.VISIBLE, activity.divWebsite.getVisibility());
        assertTrue(page().getLastLoadedUrl().startsWith(AppConfig.homeUrls));
    }

    @Test
    public void tappingTheWelcomeImageGoesToTheSiteOnceConsentIsGiven() {
        start();
        // Without stored consent the tap loads nothing. The second activity is built with consent
        // already stored, and the same tap then loads the home page.
        activity.findViewById(R.id.iv_welcome).performClick();
        assertNull(page().getLastLoadedUrl());
        PreferenceCache.put(StringCrypt.decode(""), "true");
        start();
        activity.findViewById(R.id.iv_welcome).performClick();
        assertTrue(page().getLastLoadedUrl().startsWith(AppConfig.homeUrls));
    }

    @Test
    public void consentOverlayWaitsAndItsLinksShowTheirPages() {
        AppConfig.lawUrl = "https://law.test/";
        AppConfig.privacyUrl = "https://privacy.test/";
        start();
        assertEquals(View.VISIBLE, activity.ivLaw.getVisibility());
        assertEquals(View.GONE, activity.countDown.getVisibility());
        // Five seconds of looper time pass without any page loading, because with no consent there
        // is no countdown to move on.
        idle(5000);
        assertNull(page().getLastLoadedUrl());
        // The container around wvLaw is what shows and hides. linkLaws and linkPrivate both load
        // into that same wvLaw.
        View lawPage = (View) activity.wvLaw.getParent();
        activity.findViewById(R.id.linkLaws).performClick();
        assertEquals("https://law.test/", shadowOf(activity.wvLaw).getLastLoadedUrl());
        assertTrue(lawPage.isShown());
        activity.findViewById(R.id.btnCloseWeb).performClick();
        assertFalse(lawPage.isShown());
        activity.findViewById(R.id.linkPrivate).performClick();
        assertEquals("https://privacy.test/", shadowOf(activity.wvLaw).getLastLoadedUrl());
    }

    @Test
    public void disagreeClosesTheApp() {
        start();
        activity.findViewById(R.id.tv_disagree).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void agreeIsKeptAcrossStartsAndAsksThePermissions() {
        AppConfig.umengKey = "key";
        start();
        activity.findViewById(R.id.tv_agree).performClick();
        assertEquals(View.GONE, activity.ivLaw.getVisibility());
        // Request code 1 matches the one that PermissionUtil.requestPermissions passes.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Consent is written through as the string true to the preference_cache file, which is the
        // file PreferenceCache.load reads.
        assertEquals("true", RuntimeEnvironment.getApplication()
                .getSharedPreferences("preference_cache", Context.MODE_PRIVATE).getString(StringCrypt.decode(""), null));
        // 3500 ms covers the countdown that follows agreeing, as in the consent test above.
        idle(3500);
        assertTrue(page().getLastLoadedUrl().startsWith(AppConfig.homeUrls));
        // A fresh start shows that consent persisted: the overlay stays hidden and the countdown
        // shows.
        start();
        assertEquals(View.GONE, activity.ivLaw.getVisibility());
        assertEquals(View.VISIBLE, activity.countDown.getVisibility());
    }

    @Test
    public void navigationBarMovesThroughHistoryAndDimsItsButtons() {
        for (boolean x5 : new boolean[] { false, true }) {
            startAtSite(x5);
            // Two history entries followed by onPageFinished make back possible and forward not.
            // An alpha of 255 marks an active button and 120 a dimmed one.
            page().pushEntryToHistory("https://first.test/");
            page().pushEntryToHistory("https://second.test/");
            page().getWebViewClient().onPageFinished(pageView(), "https://second.test/");
            assertEquals(255, activity.btnBack.getImageAlpha());
            assertEquals(120, activity.btnForward.getImageAlpha());
            // Going back to first.test must swap the two alphas.
            activity.btnBack.performClick();
            assertEquals("https://first.test/", pageView().getUrl());
            assertEquals(120, activity.btnBack.getImageAlpha());
            assertEquals(255, activity.btnForward.getImageAlpha());
            activity.btnForward.performClick();
            assertEquals("https://second.test/", pageView().getUrl());
            activity.btnHome.performClick();
            assertEquals(activity.m_strCurrentURL, page().getLastLoadedUrl());
        }
    }

    @Test
    public void barsFollowTheirSettingsAndMoreAndExitOpenTheirDialogs() {
        AppConfig.showTopSearchBar = false;
        startAtSite(false);
        assertEquals(View.GONE, activity.findViewById(R.id.topSearchBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomNavigateBar).getVisibility());
        activity.iv_menu.performClick();
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        activity.btnExit.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        // showTopSearchBar is still false from above; this second start checks the bottom bar's
        // own setting.
        AppConfig.showBottomNavBar = false;
        startAtSite(false);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomNavigateBar).getVisibility());
    }

    @Test
    public void enterInTheSearchBoxLoadsItsText() {
        startAtSite(true);
        activity.et_search.setText("https://typed.test/");
        // Both the down and the up Enter events are sent, as a real key press would send them,
        // before the X5 view's URL is checked.
        activity.et_search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.et_search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://typed.test/", activity.webx5main.getUrl());
    }

    @Test
    public void qrScanIsHandedOnAndItsTextIsLoaded() {
        startAtSite(false);
        // iv_QR_code starts SCAN_ACTION for a result. receiveResult returns SCAN_RESULT, and idle
        // lets its delivery through the main looper load the text.
        activity.iv_QR_code.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BrowserActionListener.SCAN_ACTION, scan.getAction());
        shadowOf(activity).receiveResult(scan, android.app.Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "https://scanned.test/"));
        idle(10);
        assertEquals("https://scanned.test/", page().getLastLoadedUrl());
        // a closed screen is let go of and no longer receives the scanned text
        BrowserActivity closed = Robolectric.buildActivity(BrowserActivity.class).setup().destroy().get();
        assertFalse(EventBus.getDefault().isRegistered(closed));
    }

    @Test
    public void pageLoadDrivesTheProgressBarAndTitle() {
        for (boolean x5 : new boolean[] { false, true }) {
            startAtSite(x5);
            // onPageStarted shows the bar, and 500 ms of looper time must move the progress above
            // 0. After onPageFinished, another 500 ms lets it reach 100 and hide.
            page().getWebViewClient().onPageStarted(pageView(), "https://a.test/", null);
            assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
            idle(500);
            assertTrue(activity.progressBar.getProgress() > 0);
            page().getWebViewClient().onPageFinished(pageView(), "https://a.test/");
            idle(500);
            assertEquals(100, activity.progressBar.getProgress());
            assertEquals(View.GONE, activity.progressBar.getVisibility());
            // The title includes the x5 flag, so each pass proves that its own title arrived
            // rather than the previous pass's.
            page().getWebChromeClient().onReceivedTitle(pageView(), "Page " + x5);
            assertEquals("Page " + x5, activity.getTitle().toString());
        }
    }

    @Test
    public void backGoesBackThenAsksBeforeClosing() {
        startAtSite(true);
        // Back first walks the history. Only once none is left does it show the ConfirmDialog with
        // title wmv5 and message g382.
        page().pushEntryToHistory("https://first.test/");
        page().pushEntryToHistory("https://second.test/");
        activity.onBackPressed();
        assertEquals("https://first.test/", pageView().getUrl());
        activity.onBackPressed();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        View content = dialog.findViewById(R.id.content_text);
        assertEquals(activity.getString(R.string.wmv5), ((TextView) dialog.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(activity.getString(R.string.g382), ((TextView) content).getText().toString());
        // In this dialog, sure only dismisses and leaves the activity running; on a later prompt,
        // cancel finishes it.
        dialog.findViewById(R.id.sure).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // History is still exhausted, so this further back press opens a new dialog.
        activity.onBackPressed();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutConfirmExitBackShowsAToastFirst() {
        // AppTestBase resets BrowserActivity.lastBackPressTime to 0 before each test, so no
        // earlier press carries over into this one.
        AppConfig.confirmExit = false;
        startAtSite(false);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.pbzl), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startNoticeOpensItsAddressOrIsDismissed() {
        // dialogMessage gives the notice its text, and dialogTitle holds the address that the
        // positive button opens.
        AppConfig.showDialog = true;
        AppConfig.dialogMessage = "Welcome";
        AppConfig.dialogTitle = "https://notice.test/";
        startAtSite(false);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(notice).getMessage().toString());
        // idle lets the started activity be queued, and started then finds the ACTION_VIEW intent
        // that carries the address.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertEquals("https://notice.test/", started(Intent.ACTION_VIEW).getDataString());
        // A second start shows the notice again. The first started call already took the earlier
        // VIEW intent from the queue, so a null below means the negative button started none.
        startAtSite(false);
        notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(notice.isShowing());
        assertNull(started(Intent.ACTION_VIEW));
    }
}
