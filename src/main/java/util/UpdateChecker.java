/*
 * run reads the update text over HTTP and compares its first line with the installed versionCode.
 * Only when the server's number is higher does it post an alert to the UI thread. That alert's
 * positive button calls back into this same object's onClick, which opens downloadUrl. run does
 * network I/O and must be called off the main thread.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.uuyounn.appname.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update address for the newest version. The answer is plain text:
 * the newest version code on the first line, its download address on the second,
 * and what is new on the lines after.
 */
public final class UpdateChecker implements Runnable, DialogInterface.OnClickListener {
    public final Activity activity;
    public final String url;
    // the user may keep the installed version
    public final boolean allowDanger;
    /**
     * run writes this before it posts any dialog, and onClick reads it.
     */
    private String downloadUrl;

    public UpdateChecker(Activity activity, String url, boolean allowDanger) {
        this.activity = activity;
        this.url = url;
        this.allowDanger = allowDanger;
    }

    @Override
    public void run() {
        final StringBuilder notes = new StringBuilder();
        final int newest;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            // If a line is missing, readLine returns null and trim throws; a first line that is
            // not a number throws NumberFormatException. The catch below turns both into a logged
            // return with no dialog.
            newest = Integer.parseInt(reader.readLine().trim());
            downloadUrl = reader.readLine().trim();
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                notes.append(line).append('\n');
            }
            connection.disconnect();
            // An equal or older number means there is nothing to offer: with the server at 12 and
            // 12 installed, run returns here.
            if (newest <= activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode) {
                return;
            }
        } catch (Exception e) {
            Log.w("UpdateChecker", "no update information: " + e);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing allowDanger to setCancelable means that, when it is false, back presses
                // and outside taps cannot close the dialog and only the positive button is
                // offered.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle(activity.getString(R.string.wmv5))
                        .setMessage(notes.toString().trim())
                        .setCancelable(allowDanger)
                        .setPositiveButton(activity.getString(R.string.xsg8), UpdateChecker.this);
                if (allowDanger) {
                    // A null listener makes this button close the dialog and do nothing else.
                    builder.setNegativeButton(activity.getString(R.string.tqmo), null);
                }
                builder.show();
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
    }
}
