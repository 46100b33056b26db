/*
 * Handles the browser screen's button clicks. Each button gets its own instance, and mode picks
 * the action. Back and forward act on whichever web view MessageHandler installed, told apart by
 * whether currentView is an X5Container. Agreeing to the consent overlay hides it, requests
 * permissions and starts a three-second ReadyCountdownTimer in mode 0, which loads the site if the
 * welcome panel is still showing. The law and privacy buttons show the same page container that
 * the close button (mode 0) hides.
 */
package app.browser;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import app.browser2.BrowserActivity;
import app.browser2.StringCrypt;
import app.browser2.x5.X5Container;

import config.AppConfig;

import util.PreferenceCache;

/**
 * The screen's clicks: 0 close the law page, 3 / 6 the video popup's landscape / portrait,
 * 4 / 5 back / forward, 7 more, 8 home, 9 exit, 10 QR scan, 11 / 12 disagree / agree,
 * 13 / 14 the law / privacy page.
 */
public final class BrowserActionListener implements View.OnClickListener
{
   // a barcode scanner app takes the scan; its text comes back to onActivityResult
   public static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
   /**
    * Request code that onActivityResult matches the scan result by. It differs from the 11 and
    * 10000 that the upload menu in DialogChoiceListener uses.
    */
   public static final int SCAN_REQUEST = 33221;

   public final BrowserActivity activity;
   /**
    * Fixed when the listener is made; it alone decides the action, so the clicked view is never
    * inspected.
    */
   public final int mode;

   public BrowserActionListener(final BrowserActivity activity, final int mode)
   {
      this.activity = activity;
      this.mode = mode;
   }

   @Override
   public void onClick(final View v)
   {
      // Read once per click, but only the back and forward cases use it.
      final boolean isX5 = activity.currentView instanceof X5Container;
      switch (mode)
      {
         case 0:
            ((View) activity.wvLaw.getParent()).setVisibility(View.GONE);
            break;
         case 3:
         case 6:
            activity.setRequestedOrientation(mode == 3 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                  : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.pop_VideoWindow.dismiss();
            break;
         case 4:
         case 5:
            // Until MessageHandler has built the page there is no view, so back and forward do
            // nothing.
            if (activity.currentView == null)
            {
               return;
            }
            if (isX5)
            {
               if (mode == 4) activity.webx5main.goBack(); else activity.webx5main.goForward();
            }
            else
            {
               if (mode == 4) activity.webViewMain.goBack(); else activity.webViewMain.goForward();
            }
            activity.updateNavButtons();
            break;
         case 7:
            activity.showMoreMenu();
            break;
         case 8:
            activity.loadUrl(activity.m_strCurrentURL);
            break;
         case 9:
            activity.handleBackExit();
            break;
         case 10:
            try
            {
               // If no installed app handles SCAN_ACTION, the start throws, and the catch below
               // only logs it.
               activity.startActivityForResult(new Intent(SCAN_ACTION), SCAN_REQUEST);
            }
            catch (final Exception e)
            {
               Log.e("==", "no scanner app: " + e.getMessage());
            }
            break;
         case 11:
            activity.finish();
            break;
         case 12:
            PreferenceCache.put(StringCrypt.decode(""), "true");
            activity.ivLaw.setVisibility(View.GONE);
            activity.requestInitPermissions();
            // The timer runs either way; showCountDown only decides whether its numbers are seen.
            activity.countDown.setVisibility(AppConfig.showCountDown ? View.VISIBLE : View.GONE);
            // A total of 3000 with a tick of 1000 shows 3, 2, 1. Then onFinish loads the site, but
            // only if divWelcome is still visible.
            new ReadyCountdownTimer(activity, 3000L, 1000L, 0).start();
            break;
         case 13:
         case 14:
            ((View) activity.wvLaw.getParent()).setVisibility(View.VISIBLE);
            activity.wvLaw.loadUrl(mode == 13 ? AppConfig.lawUrl : AppConfig.privacyUrl);
            break;
      }
   }
}
