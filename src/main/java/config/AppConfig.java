package config;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.widget.Toast;

import app.browser2.BrowserActivity;
import app.browser2.StringCrypt;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

/** The app's settings. Change them here and rebuild. */
public final class AppConfig {
    // the site: one address, or several separated by commas (one is picked at random)
    public static String homeUrls = "https://example.com/";
    // true: the X5 web view (the system one inside where no X5 core is installed); false: the system web view
    public static boolean useX5 = true;
    public static String userAgent = "";

    // welcome screen, its countdown, and the consent overlay with its two pages
    public static boolean showWelcome = true;
    public static boolean showCountDown = true;
    public static boolean showLawOverlay = true;
    public static String lawUrl = "";
    public static String privacyUrl = "";

    // window: "true" portrait, "false" landscape, "" as the device turns; colour as "#rrggbb" or ""
    public static String orientation = "";
    public static boolean fullScreen = false;
    public static String statusBarColor = "";
    public static boolean allowScreenshots = true;
    public static boolean showTopSearchBar = true;
    public static boolean showBottomNavBar = true;

    // Back: leave full-screen video and go back in the page; ask before the app closes
    public static boolean backNavigatesWeb = true;
    public static boolean confirmExit = true;

    // full-screen video: keep it inside the page, or show it over the window with the orientation popup
    public static boolean customViewDisabled = false;
    public static boolean showVideoPopup = true;

    // download links handed on from the page
    public static boolean featureEnabled = true;

    // start notice: its text, the address that OK opens, and whether it can be dismissed
    public static boolean showDialog = false;
    public static String dialogMessage = "";
    public static String dialogTitle = "";
    public static boolean dialogCancelable = true;

    // start-up permissions, four groups as "true,false,..."; analytics key ("" for none)
    public static boolean runtimePermissions = true;
    public static String permissionFlags = "true,true,true,true";
    public static String umengKey = "";

    // update check: the address that answers with the newest version; whether the offer may be declined
    public static boolean requestStorage = true;
    public static String storageUrl = "";
    public static boolean storageFlag = true;

    // trial: days from the first start, and the address offered once it has passed
    public static boolean showExpiry = true;
    public static int trialDays = 30;
    public static String expiryUrl = "";
    public static String expiryLabel = "";

    public static SharedPreferences prefs;

    public static void saveData(String base64, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(Base64.decode(base64, Base64.DEFAULT));
        } finally {
            out.close();
        }
    }

    // the camera option of the upload menu writes its photo here
    public static void prepareMenu(BrowserActivity activity) {
        activity.cameraImageUri = activity.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
    }

    // this install's activation key
    public static String buildKey(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)
                + activity.getPackageName();
        return Integer.toHexString(id.hashCode());
    }

    // records when the trial ends, once, where the check in BrowserActivity.onCreate reads it
    public static void scheduleExpiry(Activity activity, String url, String label) {
        SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
        String dateKey = StringCrypt.decode("");
        if (!preferences.getString(dateKey, "").equals("")) {
            return;
        }
        Date expiry = new Date(System.currentTimeMillis() + trialDays * 24L * 60 * 60 * 1000);
        preferences.edit().putString(dateKey, expiry.toGMTString()).commit();
        Toast.makeText(activity, DateFormat.getDateInstance().format(expiry), Toast.LENGTH_LONG).show();
    }
}
