/*
 * Copies each animated value into the controller's progress field and onto its bar. Mode 0 means
 * LegacyWebController; any other mode means X5WebController.
 */
package app.web;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

// the animated progress of the system (0) or X5 (1) controller's bar
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
   public final int mode;
   public final Object controller;

   public ProgressUpdateListener(final int mode, final Object controller)
   {
      this.mode = mode;
      this.controller = controller;
   }

   @Override
   public void onAnimationUpdate(final ValueAnimator animation)
   {
      // The cast needs an int-valued animator; a float animator would throw ClassCastException
      // here.
      final int value = (Integer) animation.getAnimatedValue();
      final ProgressBar progressBar;
      if (mode == 0)
      {
         ((LegacyWebController) controller).progress = value;
         progressBar = ((LegacyWebController) controller).progressBar;
      }
      else
      {
         ((X5WebController) controller).progress = value;
         progressBar = ((X5WebController) controller).progressBar;
      }
      progressBar.setProgress(value);
   }
}
