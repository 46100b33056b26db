/*
 * Dismisses the dialog whichever button was pressed, since which is ignored.
 */
package app.browser;

import android.content.DialogInterface;

public final class CloseListener implements DialogInterface.OnClickListener
{
   @Override
   public void onClick(final DialogInterface dialog, final int which)
   {
      dialog.dismiss();
   }
}
