package app.browser;

import android.view.View;

import app.browser2.BrowserActivity;

// the welcome image (0) or the countdown (1) tapped: once consent is given, the site shows now
public final class ControlClickListener implements View.OnClickListener
{
   public final BrowserActivity activity;
   public final boolean isChecked;
   public final int mode;

   public ControlClickListener(final BrowserActivity activity, final boolean isChecked, final int mode)
   {
      this.activity = activity;
      this.isChecked = isChecked;
      this.mode = mode;
   }

   @Override
   public void onClick(final View v)
   {
      if (isChecked)
      {
         activity.reloadHome();
      }
   }
}
