/*
 * Bridge object that page scripts call through the WebView: each exposed method hands its argument
 * to the private h5CallBack, which logs it and forwards it to the proxy set by setCallProxy. With
 * no proxy set, void calls are logged and dropped, getUpgradeInfo returns an empty string, and
 * getAppUserAgent always returns "Android" whether or not a proxy exists. getVersionName answers
 * with a fixed string and is not part of H5Interface. The private doStart, handlerRequest, success
 * and fail methods split a URL at its query string and wrap the result in an H5CommonResponse with
 * code 0 or 1.
 */
package com.calrovio.express.model.h5;

import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.calrovio.express.model.H5CommonResponse;
import com.calrovio.express.send.H5Interface;

import hugo.weaving.DebugLog;

import net.gtr.framework.util.Loger;

import org.json.JSONException;

@DebugLog
public class JsCallCenter implements H5Interface {

    /**
     * Single funnel between page calls and the app: logging and the proxy null check live here
     * once, so the public bridge methods stay one-line delegates.
     */
    private H5Interface h5CallBack = new H5Interface() {

        @Override
        public void navigateTo(String urlPrefix) {
            Loger.i(urlPrefix);
            if (h5CallBackProxy != null)
                h5CallBackProxy.navigateTo(urlPrefix);
        }

        @Override
        public void navigateBack(String url) {
            Loger.i(url);
            if (h5CallBackProxy != null)
                h5CallBackProxy.navigateBack(url);
        }

        @Override
        public void redirectTo(String url) {
            Loger.i(url);
            if (h5CallBackProxy != null)
                h5CallBackProxy.redirectTo(url);
        }

        @Override
        public void setTopBarText(String text) {
            Loger.i(text);
            if (h5CallBackProxy != null)
                h5CallBackProxy.setTopBarText(text);
        }

        @Override
        public void reLaunch(String urlPrefix) {
            Loger.i(urlPrefix);
            if (h5CallBackProxy != null)
                h5CallBackProxy.reLaunch(urlPrefix);
        }

        @Override
        public void reLoad() {
            Loger.i("reLoad");
            if (h5CallBackProxy != null)
                h5CallBackProxy.reLoad();
        }

        @Override
        public void onLogin(String userUuid) {
            Loger.i(userUuid);
            if (h5CallBackProxy != null)
                h5CallBackProxy.onLogin(userUuid);
        }

        @Override
        public void onLogout(String userUuid) {
            Loger.i(userUuid);
            if (h5CallBackProxy != null)
                h5CallBackProxy.onLogout(userUuid);
        }

        @Override
        public void log(String text) {
            Loger.i(text);
            if (h5CallBackProxy != null)
                h5CallBackProxy.log(text);
        }

        @Override
        public void call(String text) {
            Loger.i(text);
            if (h5CallBackProxy != null)
                h5CallBackProxy.call(text);
        }

        @Override
        public String getUpgradeInfo() {
            // Returns an empty string rather than null, so the page always gets a string even
            // before a proxy is attached.
            return h5CallBackProxy != null ? h5CallBackProxy.getUpgradeInfo() : "";
        }

        @Override
        public void checkUpgrade() {
            Loger.i("checkUpgrade----1");
            if (h5CallBackProxy != null) {
                Loger.i("checkUpgrade----2");
                h5CallBackProxy.checkUpgrade();
            }
        }

        @Override
        public String getAppUserAgent() {
            Loger.i("getAppUserAgent");
            // Never consults the proxy, so a proxy cannot change this answer.
            return "Android";
        }
    };

    /**
     * Null until setCallProxy is called; it can be replaced at any time, and later calls go to the
     * new proxy.
     */
    private H5Interface h5CallBackProxy;

    /**
     * H5回调代理
     */
    public JsCallCenter setCallProxy(H5Interface proxy) {
        // Returns this, so construction and proxy setup can be chained before the object is handed
        // to the WebView.
        this.h5CallBackProxy = proxy;
        return this;
    }

    @Override
    @JavascriptInterface
    public void redirectTo(String url) {
        h5CallBack.redirectTo(url);
    }

    @Override
    @JavascriptInterface
    public void navigateBack(String url) {
        h5CallBack.navigateBack(url);
    }

    @Override
    @JavascriptInterface
    public void setTopBarText(String text) {
        h5CallBack.setTopBarText(text);
        Loger.d("text");
    }

    @Override
    @JavascriptInterface
    public void reLaunch(String urlPrefix) {
        h5CallBack.reLaunch(urlPrefix);
    }

    @Override
    @JavascriptInterface
    public void reLoad() {
        h5CallBack.reLoad();
    }

    @Override
    @JavascriptInterface
    public void onLogin(String userUuid) {
        h5CallBack.onLogin(userUuid);
    }

    @Override
    @JavascriptInterface
    public void onLogout(String userUuid) {
        h5CallBack.onLogout(userUuid);
    }

    @Override
    @JavascriptInterface
    public void log(String text) {
        h5CallBack.log(text);
    }

    @Override
    public void call(String text) {
        h5CallBack.call(text);

    }

    @Override
    @JavascriptInterface
    public String getAppUserAgent() {
        return h5CallBack.getAppUserAgent();
    }

    @Override
    @JavascriptInterface
    public String getUpgradeInfo() {
        return h5CallBack.getUpgradeInfo();
    }

    @Override
    @JavascriptInterface
    public void checkUpgrade() {
        Loger.i("checkUpgrade----");
        h5CallBack.checkUpgrade();
    }

    /**
     * Not declared on H5Interface, so it never reaches the proxy and is answered entirely here.
     */
    @JavascriptInterface
    public String getVersionName() {
        return "1.5.120709.product";
    }

    @Override
    @JavascriptInterface
    public void navigateTo(String url) {
        h5CallBack.navigateTo(url);
    }

    /**
     * Splits a URL at its first '?'. For example, "a.html?id=3" gives prefix "a.html" and content
     * "id=3". "a.html" alone gives content null. "a.html?" gives an empty content string, because
     * the prefix then differs from the URL. Any exception, including a null URL, becomes a fail
     * response carrying the exception message.
     */
    private H5CommonResponse doStart(String url) {
        H5CommonResponse response;
        try {
            String urlPrefix;
            if (url.contains("?")) {
                urlPrefix = url.substring(0, url.indexOf("?"));
            } else {
                urlPrefix = url;
            }
            String content = null;
            // The prefix differs from the URL only when a '?' was found, so this test doubles as
            // the has-query check.
            if (!urlPrefix.equals(url)) {
                content = url.substring(url.indexOf("?") + 1, url.length());
            }
            response = handlerRequest(urlPrefix, content);
        } catch (Exception e) {
            e.printStackTrace();

            response = fail(e.getMessage());

        }
        return response;
    }

    /**
     * Both branches call navigateTo with the prefix and return success, so today content has no
     * effect on the outcome; only exceptions from navigation turn into a failure.
     */
    private H5CommonResponse handlerRequest(String urlPrefix, String content) throws JSONException {
        H5CommonResponse response;
        switch (urlPrefix) {

            //首页
            case H5Api.HomeUrl:
                h5CallBack.navigateTo(urlPrefix);
                response = success();
                break;

            // Any prefix other than the home address lands here.
            default:
                h5CallBack.navigateTo(urlPrefix);
                response = success();

                break;
        }
        return response;
    }

    private <T> H5CommonResponse<T> success() {
        return success(null);
    }

    /**
     * The result is set only for a non-null argument, so success() leaves the inherited result
     * field untouched; code 0 marks success.
     */
    private <T> H5CommonResponse<T> success(@Nullable T t) {
        H5CommonResponse<T> response = new H5CommonResponse<>();
        if (t != null)
            response.setResult(t);
        response.setMsg("成功");
        response.setCode(0);
        return response;
    }

    /**
     * Code 1 marks failure; msg may be null, for example when the exception in doStart had no
     * message.
     */
    private <T> H5CommonResponse<T> fail(@Nullable String msg) {
        H5CommonResponse<T> response = new H5CommonResponse<>();
        response.setMsg(msg);
        response.setCode(1);
        return response;
    }
}
