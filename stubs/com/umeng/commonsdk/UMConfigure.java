/*
 * Stand-in for the analytics service's SDK, which no package registry serves.
 * It starts nothing and sends nothing: it only notes in the log that analytics would start.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in: init for " + context.getPackageName() + ", device type " + deviceType);
    }
}
