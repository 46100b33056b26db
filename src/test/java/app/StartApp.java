/*
 * Boots the app's launcher activity under Robolectric with native graphics and drives it the way a
 * user would. It prints every visible non-empty text, taps Agree if it shows, runs out the welcome
 * countdown and reports the URL the browser's web view loaded. It then renders the window to a
 * PNG. The one test fixes the order of steps, and printTexts walks the view tree recursively.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import app.browser2.BrowserActivity;

import com.uuyounn.appname.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as the launcher would: run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * It prints what the screen shows and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is taken from the package manager's launch intent rather than named, so the
        // test follows whatever activity the manifest marks; a null intent would fail at
        // getComponent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible, so the window and
        // its views exist before anything is read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advances the main looper's clock by 100 ms, running tasks posted to fall due within it,
        // so the first screen has settled.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("== the screen at start");
        printTexts(activity.getWindow().getDecorView());
        View agree = activity.findViewById(R.id.tv_agree);
        // Agree is tapped only when it and its ancestors are visible, so a start without the
        // consent view skips the tap.
        if (agree.isShown()) {
            System.out.println("== the user taps Agree");
            agree.performClick();
        }
        // Four seconds of looper time is meant to outlast the welcome countdown before the screen
        // is printed again.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("== the screen after the welcome countdown");
        printTexts(activity.getWindow().getDecorView());
        // The cast assumes the launcher is BrowserActivity. The URL comes from webx5main when that
        // is set, otherwise from the shadow of webViewMain's last loaded URL.
        BrowserActivity browser = (BrowserActivity) activity;
        System.out.println("web view loaded: " + (browser.webx5main != null ? browser.webx5main.getUrl()
                : shadowOf(browser.webViewMain).getLastLoadedUrl()));

        View root = activity.getWindow().getDecorView();
        // Exact 480 by 800 measure and layout give the decor view the same size as the bitmap, so
        // draw fills it fully.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
