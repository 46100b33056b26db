/*
 * System WebView subclass that MessageHandler creates when AppConfig.useX5 is false.
 */
package app.browser2.webview;

import android.content.Context;
import android.webkit.WebView;

public class WebViewBase extends WebView {
    public WebViewBase(Context context) {
        super(context);
    }
}
