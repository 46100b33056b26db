/*
 * Loads the search box's trimmed text when Enter is released.
 */
package app.browser;

import android.view.KeyEvent;
import android.view.View;

import app.browser2.BrowserActivity;

// Enter in the search box loads what it holds
public final class SearchKeyListener implements View.OnKeyListener
{
   public final BrowserActivity activity;

   public SearchKeyListener(final BrowserActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public boolean onKey(final View v, final int keyCode, final KeyEvent event)
   {
      if (keyCode != KeyEvent.KEYCODE_ENTER)
      {
         return false;
      }
      // The load happens on key-up only, so one press loads once. Both Enter events still return
      // true, so nothing else handles Enter.
      if (event.getAction() == KeyEvent.ACTION_UP)
      {
         activity.loadUrl(activity.et_search.getText().toString().trim());
      }
      return true;
   }
}
