/*
 * Handles X5 WebView page events for an X5WebController, acting through its shared fields and its
 * BrowserActivity. JavaScript alert and confirm prompts become ConfirmDialogs, and titles go to
 * updateTitle. Load progress drives the finishing animation and the visibility of the bar and the
 * WebView. A page's fullscreen video view is added to the window's decor view on show and removed
 * on hide; customView and customViewCallback hold it between those two calls. File chooser
 * callbacks are parked on the activity, while permission and geolocation prompts are handed to
 * helper objects.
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
import android.widget.LinearLayout;

import app.browser.ConfirmDialog;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.uuyounn.appname.R;

import app.browser2.BrowserActivity;
import app.browser2.MainApplication;
import app.browser2.StringCrypt;
import org.greenrobot.eventbus.EventBus;
import config.AppConfig;
import util.MessageEvent;
import handlers.DownloadEvent;

import java.net.URL;

public final class X5ChromeClient extends WebChromeClient {
	public final X5WebController controller;
	public X5ChromeClient(X5WebController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		try {
			Context activity = controller.context;
			ConfirmDialog confirmDialog = new ConfirmDialog(activity);
			confirmDialog.message = controller.context.getString(R.string.h79s);
			confirmDialog.content = message;
			confirmDialog.sureText = controller.context.getString(R.string.xsg8);
			// Both buttons wrap the same JsResult in a JsResultListener, differing only by the
			// integer. Returning true below tells the WebView the prompt is handled here.
			confirmDialog.sureListener = new JsResultListener(result, 1);
			confirmDialog.cancelText = controller.context.getString(R.string.tqmo);
			confirmDialog.cancelListener = new JsResultListener(result, 0);
			confirmDialog.show();
		} catch (Exception e) {
			// If building or showing the dialog throws, the result is cancelled so the page's
			// script is not left waiting.
			result.cancel();
		}
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(controller.context);
		confirmDialog.message = controller.context.getString(R.string.yhf9);
		confirmDialog.content = message;
		confirmDialog.sureText = controller.context.getString(R.string.xsg8);
		// Confirm passes 3 and 2 where alert passes 1 and 0.
		confirmDialog.sureListener = new JsResultListener(result, 3);
		confirmDialog.cancelText = controller.context.getString(R.string.tqmo);
		confirmDialog.cancelListener = new JsResultListener(result, 2);
		confirmDialog.show();
		return true;
	}

	@Override
	public void onReceivedIcon(WebView view, Bitmap bitmap) {
		super.onReceivedIcon(view, bitmap);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		BrowserActivity activity = controller.activity;
		// Titles are dropped when the controller was given no activity.
		if (activity != null) {
			activity.updateTitle(title);
		}
	}

	@Override
	public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
		super.onReceivedTouchIconUrl(view, url, precomposed);
	}

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// Finishes the bar once the stored progress reaches 95. For example, with a stored 97 and
		// a reported 50, the bar animates from 97 to 100 in 100 ms; a stored 90 triggers nothing.
		if (controller.progress >= 95 && progress >= 40) {
			controller.animateProgress(controller.progress, 100, 100);
		}
		// The bar is hidden from 40 even while that finishing animation runs. A hidden WebView is
		// revealed only from 60.
		if (progress >= 40 && controller.progressBar.getVisibility() == View.VISIBLE) {
			controller.progressBar.setVisibility(View.GONE);
		} 		
		if (progress >= 60 && controller.webView.getVisibility() != View.VISIBLE) {
			controller.webView.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(view, progress);
	}

	@Override
	public View getVideoLoadingProgressView() {
		// Inflated once and cached on the controller, so later calls reuse the same view.
		if (controller.loadingView == null) {
			controller.loadingView = LayoutInflater.from(controller.context).inflate(R.layout.dds8, null);
		}
		return controller.loadingView;
	}

	@Override
	public void onHideCustomView() {
		// With custom views disabled, onShowCustomView never stores a view, so there is nothing to
		// remove.
		if (AppConfig.customViewDisabled) return;
		if (controller.customView == null) {
			return;
		}
		
		Context context = controller.context;
		Activity activity = (Activity) context;
		// An orientation setting of exactly "false" selects landscape; any other value gives
		// portrait.
		activity.setRequestedOrientation(AppConfig.orientation.equals("false") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		controller.customView.setVisibility(View.GONE);
		ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
		root.removeView(controller.customView);
		// The field is cleared before the callback runs, so a repeated hide returns at the null
		// check above.
		controller.customView = null;
		controller.customViewCallback.onCustomViewHidden();
		controller.webView.setVisibility(View.VISIBLE);
		// Puts fullscreen back to the configured value, undoing the setFullScreen(true) made in
		// onShowCustomView.
		if (context instanceof BrowserActivity) {
			((BrowserActivity)context).setFullScreen(AppConfig.fullScreen);
		}
	}

	@Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
		// These steps run before the disabled check. The event is posted, both MainApplication
		// flags are set and a BrowserActivity goes fullscreen even when the view is then refused.
		MessageEvent event = new MessageEvent(332341);
		EventBus.getDefault().post(event);
		MainApplication.enabled = true;
		MainApplication.webViewFull = true;
		Context context = controller.context;
        if (context instanceof BrowserActivity) {
            ((BrowserActivity)context).setFullScreen(true);
        }
		if (AppConfig.customViewDisabled) {
			callback.onCustomViewHidden();
		} else {
			controller.webView.setVisibility(View.GONE);
			// Only one custom view is kept: a second one is refused through its callback while the
			// first stays. This return also skips the video popup.
			if (controller.customView != null) {
				callback.onCustomViewHidden();
				super.onShowCustomView(view, callback);
				return;
			}
			
			// A View can have only one parent, and addView throws IllegalStateException for a view
			// that already has one.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			
			LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			controller.customView = view;
			ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
			root.addView(controller.customView, pl);
			// Kept for onHideCustomView, which calls it after removing the view.
			controller.customViewCallback = callback;
		}
		if (AppConfig.showVideoPopup) {
			// This cast requires the controller's context to be a BrowserActivity.
			BrowserActivity activity = (BrowserActivity) context; 
			activity.pop_VideoWindow.showAsDropDown(activity.findViewById(R.id.playPos));
			new PopupShower(activity.pop_VideoWindow).start();
		}
		super.onShowCustomView(view, callback);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
		BrowserActivity activity = (BrowserActivity) controller.context;
		// Returning true tells the WebView the chosen files will come back through
		// filePathCallback, which is parked on the activity before its menu opens.
		activity.fileCallbackLegacy = filePathCallback;
		activity.showMoreMenu();
		return true;
	}

	@Override
	public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
		BrowserActivity activity = (BrowserActivity) controller.context;
		// The older chooser path stores its callback in fileCallback, a different field from
		// fileCallbackLegacy.
		activity.fileCallback = valueCallback;
		activity.showMoreMenu();
	}

	@Override
	public void onPermissionRequest(PermissionRequest request) {
		Activity activity = (Activity) controller.context;
		// The request is handed to a DownloadEvent run on the UI thread.
		activity.runOnUiThread(new DownloadEvent(this, 11, request));
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
		Context context = controller.context;
		String returnStr = StringCrypt.decode("");
		try {
			final ConfirmDialog confirmDialog = new ConfirmDialog(context);
			confirmDialog.message = controller.context.getString(R.string.h79s);
			// The message names the host of the page currently loaded. The origin argument goes
			// only to the sure listener.
			confirmDialog.content = returnStr + new URL(controller.webView.getUrl()).getHost() + StringCrypt.decode("");
			confirmDialog.sureText = StringCrypt.decode("");
			confirmDialog.sureListener = new GeoSureListener(this, callback, origin);
			confirmDialog.cancelText = StringCrypt.decode("");
			confirmDialog.cancelListener = new GeoCancelListener(0, this);
			confirmDialog.show();
		} catch (Exception e) {
		}
	}
}
