package window;

import android.view.WindowManager;

public final class WindowFlags {
    // full screen reaches into the display cutout (API 28+)
    public static void applyLayoutFlags(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
