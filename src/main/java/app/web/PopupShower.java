/*
 * Background thread that waits four seconds and then dismisses the video popup. An interrupt
 * during the wait ends the thread and leaves the popup showing.
 */
package app.web;

import android.widget.PopupWindow;

import app.browser2.MainApplication;

// closes the video popup a while after it opened
public final class PopupShower extends Thread
{
   public final PopupWindow popup;

   public PopupShower(final PopupWindow popup)
   {
      this.popup = popup;
   }

   @Override
   public void run()
   {
      try
      {
         Thread.sleep(4000L);
      }
      catch (final InterruptedException e)
      {
         return;
      }
      // PopupWindow must be touched on the UI thread, so dismiss is posted to
      // MainApplication.mainHandler, which runs on the main looper.
      MainApplication.mainHandler.post(popup::dismiss);
   }
}
