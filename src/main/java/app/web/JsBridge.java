/*
 * Methods exposed to page JavaScript on behalf of a LegacyWebController. Page scripts can request
 * a data-URL download, set the global enabled flag, or call an image hook.
 */
package app.web;

import android.content.Context;
import android.webkit.JavascriptInterface;

import app.browser2.BrowserActivity;
import app.browser2.MainApplication;

public final class JsBridge
{
   public final LegacyWebController host;

   public JsBridge(final LegacyWebController host)
   {
      this.host = host;
   }

   /**
    * JavascriptInterface methods run on a WebView background thread, so the download is posted to
    * the UI thread. The host context must be a BrowserActivity.
    */
   @JavascriptInterface
   public void down(final String dataUrl, final String fileName)
   {
      final Context context = host.context;
      final BrowserActivity activity = (BrowserActivity) context;
      activity.runOnUiThread(new DownloadTask(context, fileName, dataUrl, 0));
   }

   @JavascriptInterface
   public void getSource(final String data)
   {
      // Only the exact strings "true" and "false" change the flag; any other value, including
      // null, leaves it as it is.
      if ("true".equals(data) || "false".equals(data))
      {
         MainApplication.enabled = "true".equals(data);
      }
   }

   @JavascriptInterface
   public void openImage(final String img)
   {
      // Intentionally does nothing.
   }

}
