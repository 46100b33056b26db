/*
 * Hides a controller's progress bar when its animation ends, but only if the bar has reached 100.
 * A run that stops at 95 leaves it visible, while a run to 100 hides it. Mode 0 casts the
 * controller to LegacyWebController; any other mode casts it to X5WebController.
 */
package app.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ProgressBar;

// the system (0) or X5 (1) controller's bar hides once it has run to the end
public final class ProgressAnimatorListener extends AnimatorListenerAdapter
{
   public final int mode;
   public final Object controller;

   public ProgressAnimatorListener(final int mode, final Object controller)
   {
      this.mode = mode;
      this.controller = controller;
   }

   @Override
   public void onAnimationEnd(final Animator animation)
   {
      final ProgressBar progressBar = mode == 0 ? ((LegacyWebController) controller).progressBar
            : ((X5WebController) controller).progressBar;
      if (progressBar.getProgress() >= 100)
      {
         progressBar.setVisibility(View.GONE);
      }
   }
}
