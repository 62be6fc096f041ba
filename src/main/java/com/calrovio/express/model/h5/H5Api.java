/*
 * Fixed addresses for the H5 pages, each made by appending a path to one shared base address. All
 * pages except home go through the private html/ prefix, and the home address is the bare base,
 * which JsCallCenter uses as a switch label.
 */
package com.calrovio.express.model.h5;

public class H5Api {

     public static final String BASE_URL = "https://h5.example/";

    /**
     * Every page constant below is built from this prefix, so relocating the pages means editing
     * only this line.
     */
    private static final String BASE_HTML_URL = BASE_URL + "html/";

     /**
      * As a compile-time constant this can be a switch case label in JsCallCenter.handlerRequest,
      * which matches only on exact string equality, trailing slash included.
      */
     public static final String HomeUrl = BASE_URL;

    // 登录界面
    public static final String LoginUrl = BASE_HTML_URL + "login/login.html";

    //验证界面
    public static final String Verification = BASE_HTML_URL + "login/verification.html";

    //我的
    public static final String MineUrl = BASE_HTML_URL + "my/my.html";

    //我的快递
    public static final String MineExpressUrl = BASE_HTML_URL + "myExpress/myExpress.html";

    //寄件列表
    public static final String OrderDetailUrl = BASE_HTML_URL + "orderDetail/orderDetail.html";

    //待支付详情
    public static final String OrderDetailUrl2 = BASE_HTML_URL + "expressDetail/expressDetail.html";

    //新建寄件
    public static final String SendExpressUrl = BASE_HTML_URL + "sendExpress/sendExpress.html";

    //我的地址
    public static final String AddressBookUrl = BASE_HTML_URL + "address/my-address.html";

    //新增地址
    public static final String AddressAddUrl = BASE_HTML_URL + "address/add-address.html";

    //编辑地址
    public static final String AddressEditUrl = BASE_HTML_URL + "address/edit-myAddress.html";

    //我的卡卷
    public static final String MineCouponUrl = BASE_HTML_URL + "coupon/coupon.html";

    //我的设置
    public static final String MineSettingUrl = BASE_HTML_URL + "setting/setting.html";

    //使用规则
    public static final String RuleUrl = BASE_HTML_URL + "rule/rule.html";
}
