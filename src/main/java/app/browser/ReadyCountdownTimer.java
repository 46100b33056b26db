/*
 * Drives either the welcome countdown (mode 0) or a delayed switch to landscape after a video goes
 * full screen (mode 1). In mode 0 the label is updated each tick. onFinish loads the site only
 * while divWelcome is still visible.
 */
package app.browser;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.view.View;

import app.browser2.BrowserActivity;

// 0: the welcome countdown, then the site; 1: after a video went full screen, landscape for it
public final class ReadyCountdownTimer extends CountDownTimer
{
   public final BrowserActivity activity;
   public final int mode;

   public ReadyCountdownTimer(final BrowserActivity activity, final long total, final long tick, final int mode)
   {
      super(total, tick);
      this.activity = activity;
      this.mode = mode;
   }

   @Override
   public void onTick(final long millisUntilFinished)
   {
      if (mode == 0)
      {
         // Adding 999 rounds the whole seconds up. Both 2990 and 2001 milliseconds left show 3,
         // and 1 millisecond left shows 1, so 0 never appears.
         activity.countDown.setText(String.valueOf((millisUntilFinished + 999) / 1000));
      }
   }

   @Override
   public void onFinish()
   {
      if (mode == 1)
      {
         activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      else if (activity.divWelcome.getVisibility() == View.VISIBLE)
      {
         activity.reloadHome();
      }
   }
}
