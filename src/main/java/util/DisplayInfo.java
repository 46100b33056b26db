package util;

import android.app.Activity;
import android.util.Log;

public final class DisplayInfo {
    // callable from any thread: the toast shows on the UI thread
    public static void showMessage(final Activity activity, final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(activity, text);
            }
        });
    }

    public static void logHeaders(String url, String headers) {
        Log.i("DisplayInfo", url + " " + headers);
    }
}
