/*
 * Hands file-upload requests from the smtt WebView to BrowserActivity. The pending callback is
 * stored on the host, and the host's more-menu is opened so the user can pick a source.
 */
package app.browser;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser2.BrowserActivity;

public final class FileChooserClient extends WebChromeClient
{
   public final BrowserActivity host;

   public FileChooserClient(final BrowserActivity host)
   {
      this.host = host;
   }

   /**
    * Returning true tells the WebView that the app owns the callback and will complete it later.
    * Here the callback is stored in fileCallbackLegacy.
    */
   @Override
   public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
         final WebChromeClient.FileChooserParams fileChooserParams)
   {
      host.fileCallbackLegacy = filePathCallback;
      host.showMoreMenu();
      return true;
   }

   /**
    * This is the single-callback variant; it stores into fileCallback and opens the same menu.
    */
   @Override
   public void openFileChooser(final ValueCallback uploadMsg, final String acceptType, final String capture)
   {
      host.fileCallback = uploadMsg;
      host.showMoreMenu();
   }
}
