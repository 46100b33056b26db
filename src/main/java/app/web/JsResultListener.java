/*
 * Answers an X5 page's alert or confirm. Modes 1 and 3 confirm and every other mode cancels,
 * whichever button was pressed.
 */
package app.web;

import android.content.DialogInterface;
import com.tencent.smtt.export.external.interfaces.JsResult;

// the X5 page's alert / confirm answered: 0 / 2 cancel, 1 / 3 confirm
public final class JsResultListener implements DialogInterface.OnClickListener
{
   public final JsResult result;
   public final int mode;

   public JsResultListener(final JsResult result, final int mode)
   {
      this.result = result;
      this.mode = mode;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which)
   {
      if (mode == 1 || mode == 3)
      {
         result.confirm();
      }
      else
      {
         result.cancel();
      }
   }
}
