/*
 * A platform WebChromeClient for a LegacyWebController. It routes page events into the host's
 * views and the BrowserActivity. JS alert and confirm calls are shown in ConfirmDialog. Fullscreen
 * video is attached to the window's decor view and later detached, with the host's customView and
 * customViewCallback fields pairing onShowCustomView with onHideCustomView. Load progress drives
 * the progress bar and the WebView's visibility, and permission requests are posted to the UI
 * thread as a DownloadEvent.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.browser.ConfirmDialog;

import com.uuyounn.appname.R;

import app.browser2.BrowserActivity;
import app.browser2.MainApplication;

import config.AppConfig;
import util.MessageEvent;
import handlers.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

public final class CustomChromeClient extends WebChromeClient
{
   public static final int defaultFlag = 0;

   public final LegacyWebController host;

   public CustomChromeClient(final LegacyWebController host)
   {
      this.host = host;
   }

   /**
    * Inflates the loading view once, caches it on the host and reuses it on later calls.
    */
   @Override
   public View getVideoLoadingProgressView()
   {
      if (host.loadingView == null)
      {
         host.loadingView = LayoutInflater.from(host.context).inflate(R.layout.dds8, null);
      }
      return host.loadingView;
   }

   @Override
   public boolean onCreateWindow(final WebView view, final boolean isDialog, final boolean isUserGesture,
         final Message resultMsg)
   {
      return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
   }

   @Override
   public void onHideCustomView()
   {
      if (AppConfig.customViewDisabled)
      {
         return;
      }
      /**
       * 回调此方法,则表示退出全屏
       */

      if (host.customView == null)
      {
         return;
      }

      // The host context must be an Activity here, because its window and orientation are changed.
      final Activity activity = (Activity) host.context;

      // An orientation setting of "false" restores landscape; any other value, such as "true",
      // restores portrait.
      final int orientation = AppConfig.orientation.equals("false") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
      activity.setRequestedOrientation(orientation);

      host.customView.setVisibility(View.GONE);
      ((ViewGroup) activity.getWindow().getDecorView()).removeView(host.customView);
      // Cleared before the callback runs, so a nested show during the callback is not rejected as
      // a duplicate.
      host.customView = null;

      /**
       * 调用退出全屏播放的回调
       */
      host.customViewCallback.onCustomViewHidden();
      host.webView.setVisibility(View.VISIBLE);

      final Context context = host.context;
      if (context instanceof BrowserActivity)
      {
         final BrowserActivity browserActivity = (BrowserActivity) context;
         // Restores the configured fullscreen state that onShowCustomView forced on.
         browserActivity.setFullScreen(AppConfig.fullScreen);
      }
   }

   /**
    * 故名思意,就是用于拦截Js中的Alert方法跳出的alert警告框,如果不重写此方法,在遇到alert()的时候webview将会为你跳出系统默认的alert警告框,因而我们一般都会重写它
    */
   @Override
   public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result)
   {
      // Returning true suppresses the WebView's own alert, so the JsResult must be completed
      // elsewhere. If building or showing the dialog throws, the result is cancelled so the page's
      // alert() call does not stay blocked.
      try
      {
         final Context context = host.context;

         final ConfirmDialog confirmDialog = new ConfirmDialog(context);

         confirmDialog.message = context.getString(R.string.h79s);
         confirmDialog.content = message;
         confirmDialog.sureText = context.getString(R.string.xsg8);
         // Codes 1 and 0 mark confirm and cancel for an alert; onJsConfirm uses 3 and 2 for the
         // same buttons.
         confirmDialog.sureListener = new DialogClickListener(result, 1);

         confirmDialog.cancelText = context.getString(R.string.tqmo);
         confirmDialog.cancelListener = new DialogClickListener(result, 0);

         confirmDialog.show();
      }
      catch (final Exception ex)
      {
         result.cancel();
      }
      return true;
   }

   /**
    * Unlike onJsAlert, this has no exception handler around the dialog setup; it always returns
    * true.
    */
   @Override
   public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result)
   {
      final ConfirmDialog confirmDialog = new ConfirmDialog(host.context);
      final Context mContext = host.context;

      confirmDialog.message = mContext.getString(R.string.yhf9);
      confirmDialog.content = message;
      confirmDialog.sureText = mContext.getString(R.string.xsg8);
      confirmDialog.sureListener = new DialogClickListener(result, 3);

      confirmDialog.cancelText = mContext.getString(R.string.tqmo);
      confirmDialog.cancelListener = new DialogClickListener(result, 2);

      confirmDialog.show();

      return true;
   }

   @Override
   public void onPermissionRequest(final PermissionRequest request)
   {
      // The request is answered later by DownloadEvent with code 10 on the UI thread. The host
      // context must be an Activity.
      final Activity activity = (Activity) host.context;
      activity.runOnUiThread(new DownloadEvent(this, 10, request));
   }

   // 这个地方会持续执行
   @Override
   public void onProgressChanged(final WebView view, final int newProgress)
   {
      // Each branch is guarded by a threshold and, where it sets a visibility, by the current
      // visibility, so repeated calls are cheap. For example, at 50 the progress bar is hidden but
      // the WebView stays hidden until 60. The finishing animation starts only once the host has
      // already reached 95.
      if (host.progress >= 95 && newProgress >= 40)
      {
         host.animateProgress(host.progress, 100, 100);
      }

      if (newProgress >= 40 && host.progressBar.getVisibility() == View.VISIBLE)
      {
         host.progressBar.setVisibility(View.GONE);
      }

      if (newProgress >= 60 && host.webView.getVisibility() != View.VISIBLE)
      {
         host.webView.setVisibility(View.VISIBLE);
      }

      super.onProgressChanged(view, newProgress);
   }

   @Override
   public void onReceivedIcon(final WebView view, final Bitmap icon)
   {
      super.onReceivedIcon(view, icon);
   }

   @Override
   public void onReceivedTitle(final WebView view, final String title)
   {
      super.onReceivedTitle(view, title);

      // The title is forwarded only when the host has a BrowserActivity attached.
      final BrowserActivity browserActivity = host.activity;
      if (browserActivity != null)
      {
         browserActivity.updateTitle(title);
      }
   }

   @Override
   public void onReceivedTouchIconUrl(final WebView view, final String url, final boolean precomposed)
   {
      super.onReceivedTouchIconUrl(view, url, precomposed);
   }

   @Override
   public void onShowCustomView(final View view, final CustomViewCallback callback)
   {
      // The event, the MainApplication flags and fullscreen are set before the disabled check, so
      // they change even when the custom view is refused.
      final MessageEvent event = new MessageEvent(332341);
      EventBus.getDefault().post(event);
      MainApplication.enabled = true;
      MainApplication.webViewFull = true;

      final Context activity = host.context;
      if (activity instanceof BrowserActivity)
      {
         final BrowserActivity browserActivity = (BrowserActivity) activity;
         browserActivity.setFullScreen(true);
      }

      if (AppConfig.customViewDisabled)
      {
         // When custom views are disabled, the request is ended at once and the WebView stays
         // visible.
         callback.onCustomViewHidden();
      }
      else
      {
         host.webView.setVisibility(View.GONE);

         // Only one custom view is kept. A second request is ended immediately, and the existing
         // view stays attached.
         if (host.customView != null)
         {
            callback.onCustomViewHidden();
            super.onShowCustomView(view, callback);
            return;
         }

         // A view can have only one parent, so it is detached before being added to the decor
         // view.
         if (view.getParent() != null)
         {
            ((ViewGroup) view.getParent()).removeView(view);
         }

         final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
               ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
         host.customView = view;
         ((ViewGroup) ((Activity) activity).getWindow().getDecorView()).addView(host.customView, params);
         // Kept so onHideCustomView can notify the player that fullscreen has ended.
         host.customViewCallback = callback;
      }

      // This branch casts the context to BrowserActivity without checking, so the popup option
      // requires that host.
      if (AppConfig.showVideoPopup)
      {
         final BrowserActivity browserActivity = (BrowserActivity) activity;

         final PopupWindow popup = browserActivity.pop_VideoWindow;

         final View playPos = browserActivity.findViewById(R.id.playPos);

         popup.showAsDropDown(playPos);
         new PopupShower(popup).start();
      }
      super.onShowCustomView(view, callback);
   }

   @Override
   public boolean onShowFileChooser(final WebView mWebView, final ValueCallback<Uri[]> filePathCallback,
         final WebChromeClient.FileChooserParams fileChooserParams)
   {
      // The host context must be a BrowserActivity. The callback is stored in uploadCallbackNative
      // until the menu choice completes it.
      final Context context = host.context;
      ((BrowserActivity) context).uploadCallbackNative = filePathCallback;
      ((BrowserActivity) context).showMoreMenu();

      return true;
   }
}
