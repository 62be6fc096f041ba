package com.calrovio.express.send;

/**
 * Navigation and session callbacks from the H5 pages.
 */
public interface H5Interface {

    /**
     * 跳转到h5页面
     * @param urlPrefix
     */
    void navigateTo(String urlPrefix);

    /**
     * 返回
     * @param url
     */
     void navigateBack(String url);

    void redirectTo(String url);

    void setTopBarText(String text);

    void reLaunch(String urlPrefix);

    void reLoad();

    void onLogin(String userUuid);

    void onLogout(String userUuid);

    void log(String text);

    void call(String text);

    String getUpgradeInfo();

    void checkUpgrade();

    String getAppUserAgent();

}
