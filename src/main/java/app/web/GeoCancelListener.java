package app.web;

import android.content.DialogInterface;

// the page may not know where the device is: its request is left unanswered
public final class GeoCancelListener implements DialogInterface.OnClickListener
{
   public final int mode;
   public final X5ChromeClient client;

   public GeoCancelListener(final int mode, final X5ChromeClient client)
   {
      this.mode = mode;
      this.client = client;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which)
   {
   }
}
