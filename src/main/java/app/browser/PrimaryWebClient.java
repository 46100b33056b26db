/*
 * Reacts to the X5 web view's page events. Links with a custom scheme are handed to
 * BrowserActivity.openExternalUrl. A page start shows the progress bar and runs it up to 95. A
 * page finish runs it on to 100 from wherever it stands and refreshes the navigation buttons.
 */
package app.browser;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.browser2.BrowserActivity;
import app.web.X5WebController;

// the X5 view's page events
public final class PrimaryWebClient extends WebViewClient
{
   public final int mode;
   public final X5WebController controller;

   public PrimaryWebClient(final int mode, final X5WebController controller)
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
         // true tells the X5 view not to load the address itself.
         return true;
      }
      return false;
   }

   @Override
   public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
   {
      super.onPageStarted(view, url, favicon);
      controller.progressBar.setVisibility(View.VISIBLE);
      // This run stops short of 100, so ProgressAnimatorListener leaves the bar visible while the
      // page loads.
      controller.animateProgress(0, 95, 3000);
   }

   @Override
   public void onPageFinished(final WebView view, final String url)
   {
      super.onPageFinished(view, url);
      // controller.progress holds the last value ProgressUpdateListener set. A page finishing at
      // 60 therefore runs 60 to 100 instead of jumping back to 0.
      controller.animateProgress(controller.progress, 100, 300);
      controller.activity.updateNavButtons();
   }
}
