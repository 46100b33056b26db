package display;

import android.app.Activity;

public final class PixelSampler {
    // the page's text zoom in percent, saved by the controllers
    public static int textZoom = 100;

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
