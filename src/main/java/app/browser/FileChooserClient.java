package app.browser;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.browser2.FileChooserActivity;

public final class FileChooserClient extends WebChromeClient
{
   public final FileChooserActivity host;

   public FileChooserClient(final FileChooserActivity host)
   {
      this.host = host;
   }

   @Override
   public boolean onShowFileChooser(final WebView webView, final ValueCallback<Uri[]> filePathCallback,
         final WebChromeClient.FileChooserParams fileChooserParams)
   {
      host.fileUploadCallbackArray = filePathCallback;
      FileChooserActivity.openFileChooser2(host);
      return true;
   }

   @Override
   public void openFileChooser(final ValueCallback uploadMsg, final String acceptType, final String capture)
   {
      host.fileUploadCallback = uploadMsg;
      FileChooserActivity.openFileChooser2(host);
   }
}
