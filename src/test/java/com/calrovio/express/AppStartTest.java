/*
 * Checks the start-up path end to end through AppHost: a launcher start with permissions granted
 * or refused, a direct jump into the splash with a target URL, and the home screen's two-press
 * exit. The static helpers read a screen's loaded URL, title bar colour and title colour, and
 * BridgeTest reuses them.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrovio.express.model.h5.H5Api;
import com.calrovio.express.send.R;
import com.calrovio.express.ui.activity.HomeH5;
import com.calrovio.express.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static String url(Activity screen) {
        return shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static int barColor(Activity screen) {
        // Assumes the bar's background is a ColorDrawable; any other drawable fails the cast.
        return ((ColorDrawable) screen.findViewById(R.id.rlTitle).getBackground()).getColor();
    }

    static int titleColor(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tvTitleCenter)).getCurrentTextColor();
    }

    static Activity openHome(AppHost host, String url) {
        host.start(new Intent(host.app, SplashActivity.class).putExtra(H5Api.class.getName(), url));
        // One step idles the main looper and builds each screen the splash starts, so top() is the
        // last one.
        host.step();
        return host.top();
    }

    /**
     * Both permission answers must reach the same red home; the launch asks for eleven permissions
     * in one request and the splash ends up finishing.
     */
    private void assertLaunchOpensRedHome(boolean grant) throws Exception {
        AppHost host = new AppHost(grant);
        Activity home = host.launch();
        Activity splash = host.started.get(0);
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.isFinishing());
        assertEquals(View.GONE, splash.findViewById(R.id.tvDevHint).getVisibility());
        assertEquals(11, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        assertTrue(home instanceof HomeH5);
        assertEquals("https://h5.example//", url(home));
        assertEquals(home.getColor(R.color.colorSecondaryRed), barColor(home));
        assertEquals(Color.WHITE, titleColor(home));
        int statusBar = home.getWindow().getStatusBarColor();
        assertTrue(Color.red(statusBar) > 200 && Color.green(statusBar) < 100);
    }

    @Test
    public void launchWithPermissionsGrantedOpensRedHome() throws Exception {
        assertLaunchOpensRedHome(true);
    }

    @Test
    public void launchWithPermissionsRefusedStillOpensHome() throws Exception {
        assertLaunchOpensRedHome(false);
    }

    @Test
    public void internalJumpSkipsDelayAndPermissions() {
        AppHost host = new AppHost(true);
        Activity home = openHome(host, H5Api.MineUrl + "?tab=1");
        // A null last request shows the splash asked for no permissions when given a URL extra.
        assertNull(shadowOf(host.started.get(0)).getLastRequestedPermission());
        assertTrue(home instanceof HomeH5);
        assertEquals(H5Api.MineUrl + "?tab=1", url(home));
        // Non-home URLs get a white bar with a black title and status bar, the opposite of the red
        // launch home.
        assertEquals(Color.WHITE, barColor(home));
        assertEquals(Color.BLACK, titleColor(home));
        assertEquals(Color.BLACK, home.getWindow().getStatusBarColor());
    }

    @Test
    public void homeClosesOnSecondBackWithinOneSecond() throws Exception {
        Activity home = openHome(new AppHost(true), H5Api.HomeUrl);
        home.onBackPressed();
        assertEquals("再按一下退出应用", ShadowToast.getTextOfLatestToast());
        // 1100 ms lets the first press's one-second window lapse, so the second press does not
        // close the screen and only the third, right after it, does.
        Thread.sleep(1100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
