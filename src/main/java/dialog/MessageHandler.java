/*
 * Builds the page view on the main thread when message 1 arrives; every other message is ignored.
 * AppConfig.useX5 chooses the view. An X5WebView is wrapped in an X5Container and stored in
 * webx5main; a WebViewBase is stored directly in webViewMain. Either way the view gets a
 * controller and a download listener, becomes currentView and fills frmWebsite. The home page is
 * loaded at once only when the welcome screen is off; otherwise ReadyCountdownTimer or a tap loads
 * it later.
 */
package dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.browser2.BrowserActivity;
import app.browser2.webview.WebViewBase;
import app.browser2.webview.X5WebView;
import app.browser2.x5.X5Container;
import app.web.LegacyWebController;
import app.web.X5WebController;

import com.uuyounn.appname.R;

import config.AppConfig;

// message 1: builds the page view once the screen is laid out
public final class MessageHandler extends Handler {
    public final BrowserActivity activity;

    public MessageHandler(BrowserActivity activity) {
        // Bound to the main looper, so the views are created on the UI thread from whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        // Must run first, because both controllers are given activity.progressBar.
        activity.initProgressBar();
        if (AppConfig.useX5) {
            X5WebView webView = new X5WebView(activity);
            new X5WebController(activity, webView, activity.progressBar, activity);
            webView.setDownloadListener((url, userAgent, disposition, mimeType, length) -> checkAndOpenUrl(url));
            // The wrapper lets BrowserActionListener tell the X5 view apart from the system one
            // with an instanceof check on currentView.
            X5Container container = new X5Container(activity);
            container.addView(webView);
            activity.webx5main = webView;
            activity.currentView = container;
        } else {
            WebViewBase webView = new WebViewBase(activity);
            new LegacyWebController(activity, webView, activity.progressBar, activity);
            webView.setDownloadListener((url, userAgent, disposition, mimeType, length) -> checkAndOpenUrl(url));
            activity.webViewMain = webView;
            activity.currentView = webView;
        }
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.frmWebsite);
        // Index 0 puts the page beneath the frame's other children, and both MATCH_PARENT values
        // make it fill the frame.
        frame.addView(activity.currentView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.configureX5Extension();
        if (!AppConfig.showWelcome) {
            activity.reloadHome();
        }
    }

    // the page's download links: checked off the UI thread
    private void checkAndOpenUrl(final String url) {
        // Each download link starts its own thread, so activity.checkAndOpenUrl never runs on the
        // UI thread.
        new Thread(() -> activity.checkAndOpenUrl(activity, url)).start();
    }
}
