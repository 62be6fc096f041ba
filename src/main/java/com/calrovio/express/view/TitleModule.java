/*
 * A LinearLayout that inflates a top bar made of a back icon, a left-aligned and a centered title,
 * and a right menu area. Both title views always hold the same text, and gravity decides which one
 * is visible. Right-side menus are keyed by view id, so adding a menu with an existing id replaces
 * or updates it. The left click listener is kept in a field so hideBackView can detach it and
 * showBackView can attach it again.
 */
package com.calrovio.express.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovio.express.send.R;

public class TitleModule extends LinearLayout {
    /**
     * Kept so showBackView can reattach the listener after hideBackView has cleared it.
     */
    private View.OnClickListener leftOnClickListener;
    /*整个根布局*/
    View rlTitle;
    TextView mTvTitleLeft;
    TextView mTvTitleCenter;
    private ImageView mImgBack;
    ViewGroup mRightArea;

    public TitleModule(Context context) {
        super(context);
        initView(context);
    }

    public TitleModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleModule(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. The layout is attached to this view, and the title starts
     * centered.
     */
    private void initView(Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        final View view = inflater.inflate(R.layout.module_layout_top_bar, this, true);
        rlTitle = view.findViewById(R.id.rlTitle);
        mTvTitleLeft = view.findViewById(R.id.tvTitleLeft);
        mTvTitleCenter = view.findViewById(R.id.tvTitleCenter);
        mImgBack = view.findViewById(R.id.ivBack);
        mRightArea = view.findViewById(R.id.toolbar_right_area);
        setTitleGravity(Gravity.CENTER);
    }

    public void addMenu(@IdRes int menuId, @DrawableRes int drawableRes, View.OnClickListener onClickListener) {
        // Reusing an existing id updates the icon and listener instead of adding a duplicate;
        // a text menu with that id is replaced.
        View found = mRightArea.findViewById(menuId);
        // Search the right area by id before adding, so menus stay unique per id.
        if (found != null && !(found instanceof ViewGroup)) {
            mRightArea.removeView(found);
        }
        ViewGroup menuP = found instanceof ViewGroup ? (ViewGroup) found : null;
        if (menuP == null) {
            // Inflating with attachToRoot false returns the menu container itself, with layout
            // params taken from mRightArea. That allows the cast and lets the id be set before
            // addView.
            menuP = (ViewGroup) LayoutInflater.from(mRightArea.getContext())
                    .inflate(R.layout.layout_menu, mRightArea, false);
            ImageView menu = menuP.findViewById(R.id.menu_icon);
            menu.setImageResource(drawableRes);
            menuP.setOnClickListener(onClickListener);
            menuP.setId(menuId);
            mRightArea.addView(menuP);
        } else {
            ImageView menu = menuP.findViewById(R.id.menu_icon);
            menu.setImageResource(drawableRes);
            menuP.setOnClickListener(onClickListener);
        }
    }

    /**
     * Any view with this id is removed first, so a replaced text menu moves to the end of the
     * right area. A reused icon menu keeps its position.
     */
    public void addMenu(@IdRes int menuId, TextView textMenu) {
        View view = mRightArea.findViewById(menuId);
        if (view != null) {
            mRightArea.removeView(view);
        }
        textMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textMenu.setId(menuId);
        mRightArea.addView(textMenu);
    }


    public void clearMenus() {
        mRightArea.removeAllViews();
    }

    /**
     * Gravity here is the nested interface below. Any value other than CENTER (0) shows the left
     * title, for example LEFT (1).
     */
    public void setTitleGravity(int gravity) {
        if (gravity == Gravity.CENTER) {
            mTvTitleLeft.setVisibility(GONE);
            mTvTitleCenter.setVisibility(VISIBLE);
        } else {
            mTvTitleLeft.setVisibility(VISIBLE);
            mTvTitleCenter.setVisibility(GONE);
        }
    }

    public interface Gravity {
        int CENTER = 0;
        int LEFT = 1;
    }

    /**
     * Both views are filled so that switching gravity later needs no new text. Null or empty text
     * keeps the old title.
     */
    public void setTitle(String titleStr) {
        if (!TextUtils.isEmpty(titleStr)) {
            mTvTitleLeft.setText(titleStr);
            mTvTitleCenter.setText(titleStr);
        }
    }

    /**
     * Unlike the String overload, this does not check for empty text.
     */
    public void setTitle(@StringRes int title) {
        mTvTitleLeft.setText(title);
        mTvTitleCenter.setText(title);
    }

    /**
     * Uses INVISIBLE, which keeps the icon's space. hideBackView uses GONE and also removes the
     * listeners.
     */
    public void setLeftButtonVisibility(boolean visibility) {
        mImgBack.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setLeftImageRes(@DrawableRes int res) {
        mImgBack.setImageResource(res);
    }

    public ImageView getImgBack() {
        return mImgBack;
    }

    /**
     * Also bound to the left title, so tapping a left-aligned title acts like the back icon.
     */
    public void setLeftOnClickListener(View.OnClickListener onClick) {
        leftOnClickListener = onClick;
        mImgBack.setOnClickListener(leftOnClickListener);
        mTvTitleLeft.setOnClickListener(leftOnClickListener);
    }

    /**
     * Colors the inflated root instead of this layout. This view is colored only when rlTitle has
     * not been set yet.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (rlTitle != null)
            rlTitle.setBackgroundColor(color);
        else
            super.setBackgroundColor(color);
    }

    public void setTitleTextColor(@ColorInt int color) {
        mTvTitleLeft.setTextColor(color);
        mTvTitleCenter.setTextColor(color);
    }

    /**
     * Reattaches the stored listener, which is null if setLeftOnClickListener was never called.
     */
    public void showBackView() {
        mImgBack.setVisibility(VISIBLE);
        mImgBack.setOnClickListener(leftOnClickListener);
        mTvTitleLeft.setOnClickListener(leftOnClickListener);
    }

    public void hideBackView() {
        mImgBack.setVisibility(GONE);
        mImgBack.setOnClickListener(null);
        mTvTitleLeft.setOnClickListener(null);
    }
}
