package com.calrovio.express.ui;

/**
 * Setup hooks that the base classes call in order: init, getLayout, initView, initListener.
 */
interface BaseUI {

    /**
     * @return 布局id
     */
    int getLayout();

    /**
     * 初始化数据
     */
    void init();

    /**
     * 初始化视图
     */
    void initView();

    /**
     * 初始化监听器
     */
    void initListener();


}
