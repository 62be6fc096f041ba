package com.calrovio.express.send;

/**
 * Navigation and session callbacks from the H5 pages. Every parameter is named urlPrefix, even
 * where it carries title text, a log line or a user id.
 */
public interface H5Interface {

    /**
     * 跳转到h5页面
     * @param urlPrefix
     */
    void navigateTo(String urlPrefix);

    /**
     * 返回
     * @param urlPrefix
     */
     void navigateBack(String urlPrefix);

    void redirectTo(String urlPrefix);

    void setTopBarText(String urlPrefix);

    void reLaunch(String urlPrefix);

    void reLoad();

    void onLogin(String urlPrefix);

    void onLogout(String urlPrefix);

    void log(String urlPrefix);

    void call(String urlPrefix);

    String getUpgradeInfo();

    void checkUpgrade();

    String getAppUserAgent();

}
