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
	public boolean onJsAlert(WebView arg1, String arg2, String arg3, JsResult arg4) {
		try {
			Context activity = controller.context;
			ConfirmDialog confirmDialog = new ConfirmDialog(activity);
			confirmDialog.message = controller.context.getString(R.string.h79s);
			confirmDialog.content = arg3;
			confirmDialog.sureText = controller.context.getString(R.string.xsg8);
			confirmDialog.sureListener = new JsResultListener(arg4, 1);
			confirmDialog.cancelText = controller.context.getString(R.string.tqmo);
			confirmDialog.cancelListener = new JsResultListener(arg4, 0);
			confirmDialog.show();
		} catch (Exception e) {
			arg4.cancel();
		}
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView arg1, String arg2, String arg3, JsResult arg4) {
		final ConfirmDialog confirmDialog = new ConfirmDialog(controller.context);
		confirmDialog.message = controller.context.getString(R.string.yhf9);
		confirmDialog.content = arg3;
		confirmDialog.sureText = controller.context.getString(R.string.xsg8);
		confirmDialog.sureListener = new JsResultListener(arg4, 3);
		confirmDialog.cancelText = controller.context.getString(R.string.tqmo);
		confirmDialog.cancelListener = new JsResultListener(arg4, 2);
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
		if (activity != null) {
			activity.updateTitle(title);
		}
	}

	@Override
	public void onReceivedTouchIconUrl(WebView arg1, String arg2, boolean arg3) {
		super.onReceivedTouchIconUrl(arg1, arg2, arg3);
	}

	@Override
	public boolean onCreateWindow(WebView arg1, boolean arg2, boolean arg3, Message arg4) {
		return super.onCreateWindow(arg1, arg2, arg3, arg4);
	}

	@Override
	public void onProgressChanged(WebView arg1, int progress) {
		if (controller.progress >= 95 && progress >= 40) {
			controller.animateProgress(controller.progress, 100, 100);
		}
		if (progress >= 40 && controller.progressBar.getVisibility() == View.VISIBLE) {
			controller.progressBar.setVisibility(View.GONE);
		} 		
		if (progress >= 60 && controller.webView.getVisibility() != View.VISIBLE) {
			controller.webView.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(arg1, progress);
	}

	@Override
	public View getVideoLoadingProgressView() {
		if (controller.loadingView == null) {
			controller.loadingView = LayoutInflater.from(controller.context).inflate(R.layout.dds8, null);
		}
		return controller.loadingView;
	}

	@Override
	public void onHideCustomView() {
		if (AppConfig.customViewDisabled) return;
		if (controller.customView == null) {
			return;
		}
		
		Context context = controller.context;
		Activity app = (Activity) context;
		app.setRequestedOrientation(AppConfig.orientation.equals("false") ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		controller.customView.setVisibility(View.GONE);
		ViewGroup root = (ViewGroup) app.getWindow().getDecorView();
		root.removeView(controller.customView);
		controller.customView = null;
		controller.customViewCallback.onCustomViewHidden();
		controller.webView.setVisibility(View.VISIBLE);
		if (context instanceof BrowserActivity) {
			((BrowserActivity)context).setFullScreen(AppConfig.fullScreen);
		}
	}

	@Override
	public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback arg2) {
		MessageEvent event = new MessageEvent(332341);
		EventBus.getDefault().post(event);
		MainApplication.enabled = true;
		MainApplication.webViewFull = true;
		Context context = controller.context;
        if (context instanceof BrowserActivity) {
            ((BrowserActivity)context).setFullScreen(true);
        }
		if (AppConfig.customViewDisabled) {
			arg2.onCustomViewHidden();
		} else {
			controller.webView.setVisibility(View.GONE);
			if (controller.customView != null) {
				arg2.onCustomViewHidden();
				super.onShowCustomView(view, arg2);
				return;
			}
			
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			
			LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			controller.customView = view;
			ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView();
			root.addView(controller.customView, pl);
			controller.customViewCallback = arg2;
		}
		if (AppConfig.showVideoPopup) {
			BrowserActivity activity = (BrowserActivity) context; 
			activity.pop_VideoWindow.showAsDropDown(activity.findViewById(R.id.playPos));
			new PopupShower(activity.pop_VideoWindow).start();
		}
		super.onShowCustomView(view, arg2);
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
		BrowserActivity b = (BrowserActivity) controller.context;
		b.fileCallbackLegacy = filePathCallback;
		b.showMoreMenu();
		return true;
	}

	@Override
	public void openFileChooser(ValueCallback valueCallback, String s, String s1) {
		BrowserActivity b = (BrowserActivity) controller.context;
		b.fileCallback = valueCallback;
		b.showMoreMenu();
	}

	@Override
	public void onPermissionRequest(PermissionRequest request) {
		Activity b = (Activity) controller.context;
		b.runOnUiThread(new DownloadEvent(this, 11, request));
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
		Context activitx = controller.context;
		String returnStr = StringCrypt.decode("");
		try {
			final ConfirmDialog confirmDialog = new ConfirmDialog(activitx);
			confirmDialog.message = controller.context.getString(R.string.h79s);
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
