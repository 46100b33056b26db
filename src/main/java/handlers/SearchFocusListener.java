package handlers;

import android.view.View;

import app.browser2.BrowserActivity;

// the search box's focus: nothing changes with it
public final class SearchFocusListener implements View.OnFocusChangeListener {
    public SearchFocusListener(BrowserActivity activity, int mode) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
