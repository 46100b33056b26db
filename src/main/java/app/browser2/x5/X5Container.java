package app.browser2.x5;

import android.content.Context;
import android.widget.FrameLayout;

// holds the X5 web view in the page frame; currentView is one of these while the X5 view shows
public class X5Container extends FrameLayout {
    public X5Container(Context context) {
        super(context);
    }
}
