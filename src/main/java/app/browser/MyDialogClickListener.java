/*
 * Routes a ConfirmDialog button tap to the listener the dialog holds for that button. Each tap
 * then closes the dialog, whether or not a listener was set.
 */
package app.browser;

import android.content.DialogInterface;
import android.view.View;

// ConfirmDialog's buttons: 0 cancel, 1 sure
public final class MyDialogClickListener implements View.OnClickListener
{
   public final ConfirmDialog dialog;
   public final int mode;

   public MyDialogClickListener(final ConfirmDialog dialog, final int mode)
   {
      this.dialog = dialog;
      this.mode = mode;
   }

   @Override
   public void onClick(final View v)
   {
      final DialogInterface.OnClickListener listener = mode == 0 ? dialog.cancelListener : dialog.sureListener;
      if (listener != null)
      {
         // Passes the standard negative or positive constant as which, so a plain DialogInterface
         // listener can be reused here.
         listener.onClick(dialog, mode == 0 ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
      }
      dialog.dismiss();
   }
}
