/*
 * A dialog button listener that parses the stored title as a URI and starts an ACTION_VIEW intent
 * for it, which lets the system choose the app that opens it.
 */
package util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// the start notice's OK: opens the notice's address
public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final String title;

    public DialogOkListener(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If no app can open the URI, startActivity throws ActivityNotFoundException here.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(title)));
    }
}
