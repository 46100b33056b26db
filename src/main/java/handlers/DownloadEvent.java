/*
 * Deferred action whose meaning is set by mode. Mode 7 loads arg as an address in the host
 * BrowserActivity. Mode 10 grants every resource a system PermissionRequest asked for, and mode 11
 * does the same for an X5 request. Any other mode does nothing. The arg's type must match the
 * mode, or its cast throws.
 */
package handlers;

import android.webkit.PermissionRequest;

import app.browser2.BrowserActivity;

// 7: loads arg in the page; 10 / 11: grants the system / X5 page's permission request
public final class DownloadEvent implements Runnable {
    public final Object host;
    public final int mode;
    public final Object arg;

    public DownloadEvent(Object host, int mode, Object arg) {
        this.host = host;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (mode) {
            case 7:
                ((BrowserActivity) host).loadUrl((String) arg);
                break;
            case 10:
                PermissionRequest request = (PermissionRequest) arg;
                request.grant(request.getResources());
                break;
            case 11:
                com.tencent.smtt.export.external.interfaces.PermissionRequest x5Request =
                        (com.tencent.smtt.export.external.interfaces.PermissionRequest) arg;
                x5Request.grant(x5Request.getResources());
                break;
        }
    }
}
