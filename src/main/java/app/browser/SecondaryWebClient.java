/*
 * Reacts to the system web view's page events, in the same way PrimaryWebClient does for X5.
 * Custom-scheme links go to BrowserActivity.openExternalUrl. The progress bar runs to 95 on start
 * and from its current value to 100 on finish, after which the navigation buttons are refreshed.
 */
package app.browser;

import android.graphics.Bitmap;
import android.view.View;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.browser2.BrowserActivity;
import app.web.LegacyWebController;

// the system view's page events
public final class SecondaryWebClient extends WebViewClient
{
   public final int mode;
   public final LegacyWebController controller;

   public SecondaryWebClient(final int mode, final LegacyWebController controller)
   {
      this.mode = mode;
      this.controller = controller;
   }

   @Override
   public boolean shouldOverrideUrlLoading(final WebView view, final String url)
   {
      if (BrowserActivity.isCustomScheme(controller.activity, url))
      {
         BrowserActivity.openExternalUrl(controller.activity, url);
         // true stops the system view from loading the address itself.
         return true;
      }
      return false;
   }

   @Override
   public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
   {
      super.onPageStarted(view, url, favicon);
      controller.progressBar.setVisibility(View.VISIBLE);
      controller.animateProgress(0, 95, 3000);
   }

   @Override
   public void onPageFinished(final WebView view, final String url)
   {
      super.onPageFinished(view, url);
      // Starts from controller.progress, the last value ProgressUpdateListener set for the system
      // controller.
      controller.animateProgress(controller.progress, 100, 300);
      controller.activity.updateNavButtons();
   }
}
