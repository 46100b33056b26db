/*
 * Clears the activity's pending upload callbacks when the upload menu is cancelled. This is the
 * same call that the menu's own cancel item makes in DialogChoiceListener mode 3.
 */
package app.browser;

import android.content.DialogInterface;

import app.browser2.BrowserActivity;

// the upload menu cancelled: the page gets no file
public final class DialogCancelListener implements DialogInterface.OnCancelListener
{
   public final BrowserActivity activity;

   public DialogCancelListener(final BrowserActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public void onCancel(final DialogInterface dialog)
   {
      activity.clearUploadCallbacks();
   }
}
