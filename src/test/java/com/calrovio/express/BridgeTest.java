/*
 * Each test drives a fresh AppHost whose top screen starts as home opened at HomeUrl, calls a
 * bridge method straight on the JsCallCenter found in that screen's WebView, then steps the host
 * so any started intent becomes a screen before asserting. Helpers reuse AppStartTest's readers
 * for the URL and bar colour.
 */
package com.calrovio.express;

import static com.calrovio.express.AppStartTest.barColor;
import static com.calrovio.express.AppStartTest.openHome;
import static com.calrovio.express.AppStartTest.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovio.express.model.h5.H5Api;
import com.calrovio.express.model.h5.JsCallCenter;
import com.calrovio.express.send.R;
import com.calrovio.express.ui.activity.AddressH5;
import com.calrovio.express.ui.activity.BaseH5Activity;
import com.calrovio.express.ui.activity.LoginH5;
import com.calrovio.express.ui.activity.Other;
import com.calrovio.express.ui.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Page script's calls, made on the JavaScript interface that each screen registered.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * JUnit builds a new test instance per method, so these initialisers give every test its own
     * host and home screen.
     */
    private final AppHost host = new AppHost(true);
    private final Activity home = openHome(host, H5Api.HomeUrl);

    private static JsCallCenter js(Activity screen) {
        // Fetches the object registered under JS_NAME through the WebView shadow; the cast holds
        // because BaseH5Activity registers a JsCallCenter.
        return (JsCallCenter) shadowOf((WebView) screen.findViewById(R.id.webView)).getJavascriptInterface(BaseH5Activity.JS_NAME);
    }

    private Activity navigateTo(String url) {
        js(host.top()).navigateTo(url);
        host.step();
        return host.top();
    }

    @Test
    public void navigateToOpensTheScreenForTheUrl() {
        // The query in "?id=7" does not change the chosen screen but survives in the extra and the
        // loaded URL; MineUrl matches no case and falls to Other.
        Object[][] cases = {{H5Api.Verification, LoginH5.class}, {H5Api.AddressEditUrl + "?id=7", AddressH5.class}, {H5Api.MineUrl, Other.class}};
        for (Object[] page : cases) {
            Activity screen = navigateTo((String) page[0]);
            assertEquals(page[1], screen.getClass());
            assertEquals(page[0], screen.getIntent().getStringExtra(H5Api.class.getName()));
            assertEquals(page[0], url(screen));
            // The back arrow finishes the screen and the step drops it from the host, so each case
            // starts again from home.
            screen.findViewById(R.id.ivBack).performClick();
            assertTrue(screen.isFinishing());
            host.step();
        }
    }

    @Test
    public void pageControlsItsOwnScreen() {
        Activity screen = navigateTo(H5Api.RuleUrl);
        WebView web = screen.findViewById(R.id.webView);
        TextView title = screen.findViewById(R.id.tvTitleCenter);
        js(screen).setTopBarText("使用规则");
        host.step();
        assertEquals("使用规则", title.getText().toString());
        // An empty text leaves the previous title in place.
        js(screen).setTopBarText("");
        host.step();
        assertEquals("使用规则", title.getText().toString());
        js(screen).reLoad();
        host.step();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // Progress goes straight to the progress bar; no step is needed because the callback is
        // called directly here.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
        // navigateBack calls finish directly, so no step is needed before the check.
        js(screen).navigateBack(H5Api.RuleUrl);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redirectToRecoloursHome() {
        assertEquals(Color.WHITE, barColor(home));
        // Home's bar follows the loaded URL: BASE_URL + "/" turns it red and MineUrl turns it
        // white again.
        js(home).redirectTo(H5Api.BASE_URL + "/");
        host.step();
        assertEquals(H5Api.BASE_URL + "/", url(home));
        assertEquals(home.getColor(R.color.colorSecondaryRed), barColor(home));
        js(home).redirectTo(H5Api.MineUrl);
        host.step();
        assertEquals(H5Api.MineUrl, url(home));
        assertEquals(Color.WHITE, barColor(home));
    }

    @Test
    public void reLaunchReturnsToHomeThroughSplash() {
        Activity other = navigateTo(H5Api.MineUrl);
        js(other).reLaunch(H5Api.MineExpressUrl);
        host.step();
        assertTrue(host.started.get(host.started.size() - 1) instanceof SplashActivity);
        assertTrue(other.isFinishing());
        // The same home instance comes back on top and loads the relaunch URL, while the screen
        // opened from home is finished.
        assertSame(home, host.top());
        assertEquals(H5Api.MineExpressUrl, url(home));
    }

    @Test
    public void loginKeepsTheUserAndLogoutForgetsIt() {
        SharedPreferences preferences = host.app.getSharedPreferences(host.app.getPackageName(), 0);
        Activity login = navigateTo(H5Api.LoginUrl);
        js(login).onLogin("user-1");
        // Readable before any step because apply updates the in-memory preferences at once.
        assertEquals("user-1", preferences.getString("userUuid", null));
        assertTrue(login.isFinishing());
        host.step();
        js(home).onLogout("user-1");
        host.step();
        assertNull(preferences.getString("userUuid", null));
        assertEquals(LoginH5.class, host.top().getClass());
        assertEquals(H5Api.LoginUrl, url(host.top()));
    }

    @Test
    public void dialerStoreAndVersion() throws Exception {
        JsCallCenter js = js(home);
        js.call("10086");
        js.checkUpgrade();
        host.step();
        // Neither intent resolves to a screen of the app, so AppHost keeps them in leaving in call
        // order: dial first, store second.
        assertEquals(Intent.ACTION_DIAL, host.leaving.get(0).getAction());
        assertEquals("tel:10086", host.leaving.get(0).getDataString());
        assertEquals(Intent.ACTION_VIEW, host.leaving.get(1).getAction());
        assertEquals("market://details?id=com.calrovio.express", host.leaving.get(1).getDataString());
        JSONObject info = new JSONObject(js.getUpgradeInfo());
        assertEquals("1.5.120709.product", info.getString("versionName"));
        assertEquals(1, info.getInt("versionCode"));
        // Under Robolectric the WebView settings report this user agent.
        assertEquals("Android", js.getAppUserAgent());
        assertEquals("1.5.120709.product", js.getVersionName());
    }

    @Test
    public void withoutProxyCallsAreLoggedAndDropped() {
        // setCallProxy returns the same center, so calls chain; with a null proxy each call is
        // logged under the "Loger" tag and does nothing, and getUpgradeInfo returns an empty
        // string.
        JsCallCenter js = js(home).setCallProxy(null);
        js.navigateTo(H5Api.LoginUrl);
        js.log("page says hi");
        host.step();
        assertSame(home, host.top());
        assertEquals("", js.getUpgradeInfo());
        assertTrue(ShadowLog.getLogsForTag("Loger").stream().anyMatch(line -> line.msg.equals(H5Api.LoginUrl)));
        assertTrue(ShadowLog.getLogsForTag("Loger").stream().anyMatch(line -> line.msg.equals("page says hi")));
        assertFalse(home.isFinishing());
    }
}
