/*
 * Checks that a launcher start, after Agree is tapped and idle(3500) runs, hides the welcome view
 * and loads AppConfig.homeUrls followed by a query string.
 */
package app;

import android.view.View;

import com.uuyounn.appname.R;

import config.AppConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void launcherStartEndsAtTheSite() {
        start();
        activity.findViewById(R.id.tv_agree).performClick();
        idle(3500);
        assertEquals(View.GONE, activity.divWelcome.getVisibility());
        assertTrue(page().getLastLoadedUrl(), page().getLastLoadedUrl().startsWith(AppConfig.homeUrls + "?"));
    }
}
