/*
 * Builds and configures an X5 WebView session for a BrowserActivity, following the same steps as
 * LegacyWebController. It adds app cache settings, an extension call with a settings bundle and
 * visible scrollbars. The constructor registers the JS bridge, applies the saved text zoom and
 * sets page and storage options. It then installs the view and chrome clients last, and
 * X5ChromeClient works through this controller's public fields. animateProgress replaces any
 * running progress animation with a new one.
 */
package app.web;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.browser.PrimaryWebClient;
import app.browser2.BrowserActivity;
import app.browser2.MainApplication;
import app.browser2.StringCrypt;
import app.browser2.webview.X5WebView;

import display.PixelSampler;
import config.AppConfig;

public final class X5WebController {
	public final ProgressBar progressBar;
	public final X5WebView webView;
	public final Context context;
	public final BrowserActivity activity;
	public View customView;
	public WebSettings webSettings;
	public IX5WebChromeClient.CustomViewCallback customViewCallback;
	public View loadingView;
	public int progress = 0;
	public ValueAnimator progressAnimator;

	public X5WebController(final BrowserActivity activity, X5WebView webView, ProgressBar progressBar, BrowserActivity context) {
		// Both clients are built before any field is assigned. X5ChromeClient only stores the
		// reference, so it does not read the still-null fields here.
		PrimaryWebClient primaryWebClient = new PrimaryWebClient(1, this);
		X5ChromeClient x5ChromeClient = new X5ChromeClient(this);
		this.activity = activity;
		this.webView = webView;
		this.progressBar = progressBar;
		this.context = context;
		this.webSettings = webView.getSettings();
		// Registered before the app-context check, so the bridge stays attached even if the
		// constructor throws.
		webView.addJavascriptInterface(new X5JsBridge(this), StringCrypt.decode(""));
		this.webSettings.setBlockNetworkImage(false);
		// Load the saved text zoom, resetting values below 50 to 100
		Context appContext = MainApplication.appContext;
		if (appContext == null) {
			throw new IllegalStateException();
		}
		int defaultZoom = PixelSampler.textZoom;
		if (AppConfig.prefs == null) {
			AppConfig.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
		}
		// The shared PixelSampler.textZoom is updated in place. For example, a saved 40 is
		// replaced by 100 and written back, while a saved 110 is kept.
		if ((PixelSampler.textZoom = AppConfig.prefs.getInt("", defaultZoom)) < 50) {
			PixelSampler.textZoom = 100;
			if (AppConfig.prefs == null) {
				AppConfig.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
			}
			// commit writes synchronously, before setTextZoom uses the value.
			AppConfig.prefs.edit().putInt("", PixelSampler.textZoom).commit();
		}
		this.webSettings.setTextZoom(PixelSampler.textZoom);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setLoadWithOverviewMode(true);
		if (!"".equals(AppConfig.userAgent)) {
			webSettings.setUserAgentString(AppConfig.userAgent);
		}
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSettings.setAppCacheEnabled(true);
		// The app cache gets no practical size cap. Its directory comes from the application
		// context, while the database path below uses the view's own context.
		webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		webSettings.setAppCachePath(webView.getContext().getApplicationContext().getDir(StringCrypt.decode(""), Context.MODE_MULTI_PROCESS).getPath());
		webSettings.setDatabasePath(webView.getContext().getDir(StringCrypt.decode(""), Context.MODE_MULTI_PROCESS).getPath());
		webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// When getX5WebViewExtension returns null, both extension blocks are skipped and only the
		// common settings apply.
		if (webView.getX5WebViewExtension() != null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean(StringCrypt.decode(""), true);
			bundle.putBoolean(StringCrypt.decode(""), false);
			bundle.putInt(StringCrypt.decode(""), 1);
			webView.getX5WebViewExtension().invokeMiscMethod(StringCrypt.decode(""), bundle);
		}
		IX5WebViewExtension x5view = webView.getX5WebViewExtension();
		
		if (x5view != null) {
			// Keeps the scrollbars visible instead of letting them fade out.
			x5view.setScrollBarFadingEnabled(false);
		}
		
		webView.setEnabled(true);
		webView.requestFocus();
		webView.requestFocus(View.FOCUS_DOWN);
		webView.requestFocusFromTouch();
		// A 0 to 100 range matches the progress values X5ChromeClient receives.
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.setBackgroundColor(Color.rgb(0x56, 0x92, 0xa5));
		progressBar.setPadding(-5, 0, -5, 0);
		progressBar.setSecondaryProgress(0);
		// Installed last, so page callbacks only arrive after every setting above is applied.
		webView.setWebViewClient(primaryWebClient);
		webView.setWebChromeClient(x5ChromeClient);
	}

	/**
	 * Same flow as LegacyWebController.animateProgress, but passes 1 to the listeners.
	 * X5ChromeClient calls it with a 100 ms duration to finish the bar.
	 */
	public final void animateProgress(int start, int end, int duration) {
		// 如果有正在运行的动画，先取消它
		if (progressAnimator != null && progressAnimator.isRunning()) {
			// Update listeners are removed first so the old animator stops writing progress.
			// cancel still notifies its AnimatorListener.
			progressAnimator.removeAllUpdateListeners();
			progressAnimator.cancel();
		}

		// 创建新的动画
		progressAnimator = ValueAnimator.ofInt(start, end);

		// 设置动画监听器
		progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));

		progressAnimator.addListener(new ProgressAnimatorListener(1, this));

		// 设置动画时长和插值器
		progressAnimator.setDuration(duration);
		progressAnimator.setInterpolator(new DecelerateInterpolator());

		// 开始动画
		progressAnimator.start();
	}
}
