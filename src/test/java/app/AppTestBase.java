package app;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.browser2.BrowserActivity;
import app.browser2.MainApplication;

import config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher intent; each test's settings and the app's static state are reset after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final Map<Field, Object> settings = new HashMap<>();
    protected BrowserActivity activity;
    private final List<BrowserActivity> started = new ArrayList<>();

    @Before
    public void saveSettings() throws Exception {
        for (Field field : AppConfig.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                settings.put(field, field.get(null));
            }
        }
        AppConfig.prefs = null;
        // as on a device, there is a shared storage volume (Environment.isExternalStorageManager asks for it)
        ShadowEnvironment.addExternalDir("storage");
        BrowserActivity.lastBackPressTime = 0;
        MainApplication.enabled = false;
        MainApplication.webViewFull = false;
    }

    @After
    public void restoreSettings() throws Exception {
        for (Map.Entry<Field, Object> entry : settings.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
        for (BrowserActivity each : started) {
            if (EventBus.getDefault().isRegistered(each)) {
                EventBus.getDefault().unregister(each);
            }
        }
    }

    protected BrowserActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    protected BrowserActivity start(Intent intent) {
        activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        started.add(activity);
        idle(50);
        return activity;
    }

    /** Starts with the welcome screen off: the site shows at once. */
    protected BrowserActivity startAtSite(boolean x5) {
        AppConfig.useX5 = x5;
        AppConfig.showWelcome = false;
        return start();
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next activity that the app started with this action, or null. */
    protected Intent started(String action) {
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the main looper until a background thread's work has arrived, for five seconds at most. */
    protected static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    /** The system web view that the page runs in: the X5 view's own, or the system view. */
    protected WebView pageView() {
        return activity.webx5main != null ? (WebView) activity.webx5main.getView() : activity.webViewMain;
    }

    protected ShadowWebView page() {
        return shadowOf(pageView());
    }
}
