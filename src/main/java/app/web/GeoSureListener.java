/*
 * Grants the requesting origin access to the device location through the X5 callback. It passes
 * allow as true and retain as false, so the grant is not remembered and a later request asks
 * again.
 */
package app.web;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

// the page may know where the device is
public final class GeoSureListener implements DialogInterface.OnClickListener
{
   public final X5ChromeClient client;
   public final GeolocationPermissionsCallback callback;
   public final String origin;

   public GeoSureListener(final X5ChromeClient client, final GeolocationPermissionsCallback callback,
         final String origin)
   {
      this.client = client;
      this.callback = callback;
      this.origin = origin;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which)
   {
      callback.invoke(origin, true, false);
   }
}
