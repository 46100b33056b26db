/*
 * X5 WebView subclass that MessageHandler wraps in an X5Container when useX5 is true.
 */
package app.browser2.webview;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
    }
}
