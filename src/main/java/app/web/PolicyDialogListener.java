/*
 * Opens url in an app picked from a chooser titled with label, then finishes the activity.
 * startActivity is called before finish so the chooser appears as the app closes.
 */
package app.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// the expired dialog's button: the address goes to a browser and the app closes
public final class PolicyDialogListener implements DialogInterface.OnClickListener
{
   public final Activity activity;
   public final String url;
   public final String label;

   public PolicyDialogListener(final Activity activity, final String url, final String label)
   {
      this.activity = activity;
      this.url = url;
      this.label = label;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which)
   {
      activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), label));
      activity.finish();
   }
}
