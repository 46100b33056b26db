package app.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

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
      final int progress = mode == 0 ? ((LegacyWebController) controller).progress
            : ((X5WebController) controller).progress;
      if (progress >= 100)
      {
         (mode == 0 ? ((LegacyWebController) controller).progressBar : ((X5WebController) controller).progressBar)
               .setVisibility(View.GONE);
      }
   }
}
