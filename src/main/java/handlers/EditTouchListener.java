/*
 * Returns false for every touch, so the event isn't consumed and the view's own touch handling
 * still runs.
 */
package handlers;

import android.view.MotionEvent;
import android.view.View;

import app.browser2.BrowserActivity;

// touches go on to the edit box
public final class EditTouchListener implements View.OnTouchListener {
    public EditTouchListener(int mode, BrowserActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
