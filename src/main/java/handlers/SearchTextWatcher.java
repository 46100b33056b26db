/*
 * Every TextWatcher callback here has an empty body, so edits to the watched field run none of
 * this class's code, and nothing is kept from the constructor's arguments.
 */
package handlers;

import android.text.Editable;
import android.text.TextWatcher;

import app.browser2.BrowserActivity;

// the search box's edits: the text waits for Enter
public final class SearchTextWatcher implements TextWatcher {
    public SearchTextWatcher(BrowserActivity activity, int mode) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
