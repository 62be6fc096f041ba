/*
 * Template base for activities: onCreate runs a fixed sequence of subclass hooks (init, getLayout,
 * initBuilder, initView, initListener) around layout inflation, ButterKnife binding and title-bar
 * construction. onNewIntent repeats the same hooks except layout and binding, so the existing
 * views are reused. Subclasses customise the title through initBuilder, the status bar through
 * getStatusBarColor, and state saving through saveInstanceState and restoreInstanceState. It also
 * offers fragment replacement helpers and a progress setter that ignores calls when no visible
 * progress bar exists.
 */
package com.calrovio.express.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.calrovio.express.send.R;
import com.calrovio.express.view.TitleManager;

import net.gtr.framework.activity.RxAppCompatActivity;
import net.gtr.framework.util.Loger;

public abstract class BaseActivity extends RxAppCompatActivity implements BaseUI {

    /**
     * 标题栏管理器
     */
    protected TitleManager mTitleManager;
    /**
     * Null when the layout has no view with id progressBar; setX5Progress checks for that.
     */
    ProgressBar progressBar;
    protected Unbinder unbinder;

    protected  void setCustomTitle(String title){
        if(mTitleManager!=null){
            mTitleManager.getModule().setTitle(title);
        }
    }

    /**
     * Module设置Gravity
     */

    protected void setTitleGravity(int gravity){
        if(mTitleManager!=null){
            mTitleManager.getModule().setTitleGravity(gravity);
        }
    }

    /**
     * 初始化标题
     * @param builder
     * @return 返回空则自动使用默认构造器
     */
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder){
        return builder;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate and before the content view exists, so the window is created
        // with a translucent status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so subclasses can prepare data that getLayout or later hooks
        // depend on, but no views exist yet.
        init();
        setContentView(getLayout());
        // Binding must follow setContentView, because ButterKnife looks up the views that the
        // layout has just inflated.
        unbinder = ButterKnife.bind(this);
        progressBar = findViewById(R.id.progressBar);
        TitleManager.Builder builder =  initBuilder(new TitleManager.Builder().setContext(this));
        // A subclass may return null from initBuilder to fall back to a plain builder holding only
        // this context.
        if (builder==null) {
            builder = new TitleManager.Builder().setContext(this);
        }
        // A failed build is only logged, leaving mTitleManager null here, so title helpers such as
        // setCustomTitle do nothing.
        try {
            mTitleManager = new TitleManager().build(builder);
        }catch (Exception e){
            Loger.e(e.getMessage());
        }
        // Title setup finishes before initView, so subclass initView code can already use
        // mTitleManager.
        initView();
        initListener();
    }

    /**
     * 设置状态栏颜色
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent inside the hooks below sees the new extras
        // rather than the launch intent.
        setIntent(intent);
        // Views and bindings from onCreate are kept; only data, title and listeners are set up
        // again, so initListener runs a second time on the same views.
        init();
        TitleManager.Builder builder =  initBuilder(new TitleManager.Builder().setContext(this));
        if (builder==null) {
            builder = new TitleManager.Builder().setContext(this);
        }
        try {
            // If this build fails, the assignment never happens and the previous title manager
            // stays in place.
            mTitleManager = new TitleManager().build(builder);
        }catch (Exception e){
            Loger.e(e.getMessage());
        }
        initView();
        initListener();
    }
    @Override
    protected void onDestroy() {
        // The unbinder is assigned only when onCreate reaches binding, hence the null check.
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.layout_disable;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        // Subclasses change the status bar colour by overriding getStatusBarColor; overriding
        // initView without calling super skips this step.
        StatusBarUtil.setColor(this, getStatusBarColor(), 10);
    }

    @Override
    public void initListener() {

    }

    //
    // 自动保存实例数据
    //
    public void saveInstanceState(Bundle outState) {
    }

    //
    // 自动还原实例数据
    //
    public void restoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The super call comes first, so framework view state is saved before the subclass hook
        // adds its own entries.
        if (outState != null) {
            saveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * 添加fragment 不添加到返回栈
     *
     * @param layout
     * @param fragment
     */
    public void addFragment(int layout, Fragment fragment) {
        addFragment(layout, fragment, false);
    }

    /**
     * 添加fragment control是否添加到返回栈
     *
     * @param layout
     * @param fragment
     * @param isSave
     */
    public void addFragment(int layout, Fragment fragment, boolean isSave) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Uses replace rather than add, so any fragment already in the container is removed first.
        transaction.replace(layout, fragment);
        if (isSave) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss avoids the exception thrown when committing after
        // onSaveInstanceState, but that transaction can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }


    /**
     * 设置X5进度条
     *
     * @param progress
     */
    public void setX5Progress(int progress) {
        // isShown is false unless the bar and all its ancestors are visible and attached, so
        // updates made while it is hidden are dropped rather than queued.
        if (progressBar != null && progressBar.isShown()) {
            progressBar.setProgress(progress);
        }
    }

}
