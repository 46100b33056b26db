/*
 * A Runnable that carries a host activity, a URL and a mode; its run passes the host and the URL
 * to BrowserActivity.openWithBrowserChooser only when the mode is 3.
 */
package tasks;

import android.app.Activity;

import app.browser2.BrowserActivity;

// 3: the checked download link handed on to a browser
public final class DialogClickListener implements Runnable {
    public final BrowserActivity host;
    public final Activity activity;
    public final String url;
    public final int mode;

    public DialogClickListener(BrowserActivity host, Activity activity, String url, int mode) {
        this.host = host;
        this.activity = activity;
        this.url = url;
        this.mode = mode;
    }

    @Override
    public void run() {
        // With any other mode, run returns without doing anything.
        if (mode == 3) {
            BrowserActivity.openWithBrowserChooser(host, url);
        }
    }
}
