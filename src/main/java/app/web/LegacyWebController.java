/*
 * Builds and configures a platform WebView session for a BrowserActivity. The constructor
 * registers a JavaScript bridge, applies the saved text zoom, and sets page, storage and zoom
 * options. It then styles the progress bar and installs the view and chrome clients last. The
 * public fields are left open so the objects handed this controller can read and change them.
 * animateProgress replaces any running progress animation with a new decelerating one.
 */
package app.web;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.browser.SecondaryWebClient;
import app.browser2.BrowserActivity;
import app.browser2.MainApplication;
import app.browser2.StringCrypt;
import app.browser2.webview.WebViewBase;

import display.PixelSampler;
import config.AppConfig;

public final class LegacyWebController {
    public final ProgressBar progressBar;
    public final WebViewBase webView;
    public final Context context;
    public final BrowserActivity activity;
    public View customView;
    public WebSettings webSettings;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View loadingView;
    public int progress = 0;
    public ValueAnimator progressAnimator;

    public LegacyWebController(final BrowserActivity activity, WebViewBase webView,
                                 ProgressBar progressBar, BrowserActivity context) {
        // Both clients are built before any field is assigned, so they receive this while its
        // fields are still null.
        SecondaryWebClient secondaryWebClient = new SecondaryWebClient(1, this);
        CustomChromeClient customChromeClient = new CustomChromeClient(this);
        this.activity = activity;
        this.webView = webView;
        this.progressBar = progressBar;
        this.context = context;
        this.webSettings = webView.getSettings();
        // The bridge is registered before the app-context check below, so it stays attached even
        // if the constructor then throws.
        webView.addJavascriptInterface(new JsBridge(this), StringCrypt.decode(""));
        this.webSettings.setBlockNetworkImage(false);
        // Load the saved text zoom, resetting values below 50 to 100
        Context appContext = MainApplication.appContext;
        // Stops before any preference is read or any further setting is applied.
        if (appContext == null) {
            throw new IllegalStateException();
        }
        int defaultZoom = PixelSampler.textZoom;
        if (AppConfig.prefs == null) {
            AppConfig.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
        }
        // The assignment inside the test updates the shared PixelSampler.textZoom in place. For
        // example, a saved 30 is replaced by 100 and written back, while a saved 120 is kept. With
        // nothing saved, the previous static value is the fallback and goes through the same
        // check.
        if ((PixelSampler.textZoom = AppConfig.prefs.getInt("", defaultZoom)) < 50) {
            PixelSampler.textZoom = 100;
            if (AppConfig.prefs == null) {
                AppConfig.prefs = appContext.getSharedPreferences("", Context.MODE_MULTI_PROCESS);
            }
            // commit writes synchronously, so the corrected zoom is stored before the WebView is
            // configured with it.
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
        // Wide viewport plus overview mode lays a page out at its own viewport width and zooms out
        // to fit it. Zooming is off for both gestures and on-screen controls.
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

        webView.getContext().getApplicationContext().getDir(StringCrypt.decode(""), Context.MODE_MULTI_PROCESS).getPath();
        // getDir creates the app-private directory if it does not exist, so the database path is
        // always an existing directory.
        webSettings.setDatabasePath(webView.getContext().getDir(StringCrypt.decode(""), Context.MODE_MULTI_PROCESS).getPath());


        // HTTPS pages will not load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.setEnabled(true);
        webView.requestFocus();
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        // A 0 to 100 range matches the progress scale the WebView reports to its chrome client.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setBackgroundColor(Color.rgb(0x56, 0x92, 0xa5));
        progressBar.setPadding(-5, 0, -5, 0);
        progressBar.setSecondaryProgress(0);
        // The clients go in last, so no page callback can reach them before the settings above are
        // applied.
        webView.setWebViewClient(secondaryWebClient);
        webView.setWebChromeClient(customChromeClient);
    }

    /**
     * Runs from start to end over duration milliseconds. The listeners get the integer 0 and this
     * controller, where X5WebController passes 1 to the same listener classes.
     */
    public final void animateProgress(int start, int end, int duration) {
        // 如果有正在运行的动画，先取消它
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // Removing the update listeners first stops the old animator from pushing values.
            // cancel still sends onAnimationCancel and onAnimationEnd to its AnimatorListener.
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        // 创建新的动画
        progressAnimator = ValueAnimator.ofInt(start, end);

        // 设置动画监听器
        progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));

        progressAnimator.addListener(new ProgressAnimatorListener(0, this));

        // 设置动画时长和插值器
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());

        // 开始动画
        progressAnimator.start();
    }
}
