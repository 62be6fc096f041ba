/*
 * Template base for fragments: onCreate reads the title mode from the arguments and runs init,
 * then restores saved state. onCreateView inflates getLayout and binds views, and onViewCreated
 * runs initView, initListener and then builds the title bar. When a subclass keeps the default
 * placeholder layout, its class name is shown in it. Back presses go to BackHandlerHelper, and
 * onResumeData is a per-resume hook.
 */
package com.calrovio.express.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrovio.express.send.R;
import com.calrovio.express.view.TitleManager;

import net.gtr.framework.fragment.RxBaseFragment;
import net.gtr.framework.util.Loger;

public abstract class BaseFragment extends RxBaseFragment implements BaseUI, FragmentBackHandler {

    protected Unbinder unbinder;
    /**
     * Cleared after every onResume, once onResumeData has run.
     */
    protected boolean isNeedOnResume = false;
    /**
     * 标题栏管理器
     */
    protected TitleManager titleManager;
    /**
     * 设置标题栏模式  默认正常模式
     */
    private int titleMode = TitleManager.TitleMode.DEF_PAGE;
    @Override
    public boolean onBackPressed() {
        // Returns whatever BackHandlerHelper reports for this fragment.
        return BackHandlerHelper.handleBackPress(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title mode is read from the argument stored under the TitleMode class name; if that
        // key is missing, the mode stays DEF_PAGE.
        if (getArguments() != null) {
            titleMode = getArguments().getInt(TitleManager.TitleMode.class.getName(), TitleManager.TitleMode.DEF_PAGE);
        }
        Loger.d(this + "_" + getActivity());
        init();
        // Unlike BaseActivity, restoring happens here in onCreate, after init, and before any view
        // exists.
        if (savedInstanceState != null)
            restoreInstanceState(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = getLayout();
        View result = inflater.inflate(layout, container, false);
        // With the placeholder layout, the hint text shows the concrete class name, such as
        // "OrderFragment", so an unfinished screen can be identified.
        if (layout == R.layout.layout_disable) {
            TextView hint = result.findViewById(R.id.hint);
            hint.setText(this.getClass().getSimpleName());
        }
        unbinder = ButterKnife.bind(this, result);
        return result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        // Built after initView and initListener, so titleManager is still null inside those hooks
        // and updateCustomTitle does nothing there.
        initTitleBar();
    }

    private void initTitleBar(){
        TitleManager.Builder builder = initTitleBuilder(new TitleManager.Builder().setContext(this).setMode(titleMode));
        // The fallback builder is made without setMode(titleMode), so the mode from the arguments
        // does not apply when initTitleBuilder returns null.
        if (builder == null) {
            builder = new TitleManager.Builder().setContext(this);
        }
        try {
            titleManager = new TitleManager().build(builder);
        }catch (Exception e){
            Loger.e(e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Loger.d("onActivityCreated "+this);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null)
            unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Loger.d(this + "_" + getActivity());
        super.onDestroy();

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化标题
     *
     * @param builder
     * @return 返回空则自动使用默认构造器
     */
    protected TitleManager.Builder initTitleBuilder(TitleManager.Builder builder) {
        return builder;
    }

    /**
     * 设置标题
     */

    protected final void updateCustomTitle(String title) {
        if (titleManager != null) {
            titleManager.getModule().setTitle(title);
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayout() {
        return R.layout.layout_disable;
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
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            saveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeData();
        // Reset after onResumeData, so a subclass can read the flag inside that hook before it is
        // cleared.
        isNeedOnResume = false;
    }
    protected void onResumeData(){
    }
}
