package app.browser2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import util.PreferenceCache;

public class MainApplication extends Application {
    public static Context appContext;
    public static Handler mainHandler;
    public static int mainThreadId;
    // a video was found on the page
    public static boolean enabled;
    // the video is shown full screen; Back leaves it first
    public static boolean webViewFull;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        mainHandler = new Handler(Looper.getMainLooper());
        mainThreadId = Process.myTid();
        PreferenceCache.load(this);
    }
}
