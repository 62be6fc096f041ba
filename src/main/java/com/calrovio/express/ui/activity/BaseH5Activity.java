/*
 * Hosts one web page: init takes its URL from the H5Api extra or else from BASE_URL plus the
 * launching intent's query, and initView turns on JavaScript, registers the bridge, forwards page
 * progress to setX5Progress and loads that URL. Each H5Interface method is a request from page
 * script carried in by JsCallCenter; those touching the WebView or title are posted to the main
 * thread, navigation starts other screens chosen by URL path, and login state is one key in the
 * package-named private preferences.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.calrovio.express.model.h5.H5Api;
import com.calrovio.express.model.h5.JsCallCenter;
import com.calrovio.express.send.H5Interface;
import com.calrovio.express.send.R;
import com.calrovio.express.ui.BaseActivity;

import org.json.JSONObject;

import net.gtr.framework.util.Loger;

/**
 * Shows a page of H5Api in a WebView and carries out what page script asks through JsCallCenter.
 */
public class BaseH5Activity extends BaseActivity implements H5Interface {
    /**
     * Name under which page script reaches JsCallCenter.
     */
    public static final String JS_NAME = "android";
    private static final String USER_UUID = "userUuid";

    @BindView(R.id.webView)
    WebView webView;
    long onBackPressedTime;
    private String url;

    @Override
    public int getLayout() {
        return R.layout.activity_h5;
    }

    @Override
    public void init() {
        url = getIntent().getStringExtra(H5Api.class.getName());
        if (url == null) {
            // Example: a data URI whose query is "tab=1" gives BASE_URL followed directly by
            // "tab=1", with no separator added.
            url = H5Api.BASE_URL + getIntent().getData().getQuery();
        }
    }

    @Override
    public void initView() {
        super.initView();
        webView.getSettings().setJavaScriptEnabled(true);
        // The interface is registered before the first loadUrl so page script sees the bridge from
        // its first load.
        webView.addJavascriptInterface(new JsCallCenter().setCallProxy(this), JS_NAME);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                setX5Progress(newProgress);
            }
        });
        loadNativeUrl(url);
    }

    void loadNativeUrl(String url) {
        webView.loadUrl(url);
    }

    private Class<?> screenFor(String url) {
        // Only the part before the first '?' picks the screen, so AddressEditUrl + "?id=7" opens
        // AddressH5; any path not listed opens Other.
        switch (url.split("\\?")[0]) {
            case H5Api.LoginUrl:
            case H5Api.Verification:
                return LoginH5.class;
            case H5Api.AddressBookUrl:
            case H5Api.AddressAddUrl:
            case H5Api.AddressEditUrl:
                return AddressH5.class;
            case H5Api.RuleUrl:
                return About.class;
            case H5Api.HomeUrl:
                return HomeH5.class;
            default:
                return Other.class;
        }
    }

    @Override
    public void navigateTo(String urlPrefix) {
        // The full URL, query included, goes in the extra that the new screen's init loads.
        startActivity(new Intent(this, screenFor(urlPrefix)).putExtra(H5Api.class.getName(), urlPrefix));
    }

    @Override
    public void navigateBack(String url) {
        finish();
    }

    @Override
    public void redirectTo(String url) {
        // A WebView must be used on the main thread, and bridge calls can arrive on another, hence
        // the post.
        runOnUiThread(() -> loadNativeUrl(url));
    }

    @Override
    public void setTopBarText(String text) {
        runOnUiThread(() -> setCustomTitle(text));
    }

    @Override
    public void reLaunch(String urlPrefix) {
        startActivity(new Intent(this, SplashActivity.class).putExtra(H5Api.class.getName(), urlPrefix));
    }

    @Override
    public void reLoad() {
        runOnUiThread(() -> webView.reload());
    }

    @Override
    public void onLogin(String userUuid) {
        // apply writes the in-memory value at once and the file later; this screen then finishes.
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(USER_UUID, userUuid).apply();
        finish();
    }

    @Override
    public void onLogout(String userUuid) {
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().remove(USER_UUID).apply();
        navigateTo(H5Api.LoginUrl);
    }

    @Override
    public void log(String text) {
    }

    @Override
    public void call(String text) {
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text)));
    }

    @Override
    public String getUpgradeInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The result has the shape {"versionName":..., "versionCode":...}; any exception, such
            // as the package not being found, is logged and yields an empty string.
            return new JSONObject().put("versionName", info.versionName).put("versionCode", info.versionCode).toString();
        } catch (Exception e) {
            Loger.e(e.getMessage());
            return "";
        }
    }

    @Override
    public void checkUpgrade() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public String getAppUserAgent() {
        return webView.getSettings().getUserAgentString();
    }
}
