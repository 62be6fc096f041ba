/*
 * Sets up the toolbar view with id toolbar inside an activity or fragment layout. A Builder
 * collects the title, title alignment, left icon and listener, right-side menus and transparency.
 * Its private build finds the TitleModule, applies those settings and returns it, and
 * TitleManager.build stores the result. getModule returns null until a build succeeds, and the
 * other instance methods dereference the stored module, so build must come first.
 */
package com.calrovio.express.view;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovio.express.App;
import com.calrovio.express.send.R;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.Loger;

public class TitleManager {
    private TitleModule module;

    /**
     * If the toolbar is not found, the exception propagates and any previously stored module is
     * kept.
     */
    public TitleManager build(Builder builder) throws Exception {
        module = builder.build();
        return this;
    }

    public TitleModule getModule() {
        if (module != null)
            return this.module;
        return null;
    }

    /**
     * Calling this before a successful build throws NullPointerException because module is still
     * null.
     */
    public void hideBackView() {
        module.hideBackView();
    }

    public void showBackView() {
        module.showBackView();
    }

    /**
     * Values accepted by Builder.setMode; any other value leaves the builder unchanged.
     */
    public interface TitleMode {
        int HOME_PAGE = 0;
        int DEF_PAGE = 1;

    }

    /**
     * Only the icon form is applied here, so a Menu created from a TextView reaches the module
     * with drawableRes 0 and a null listener.
     */
    public void addMenu(@NonNull Menu menu) {
        module.addMenu(menu.menuId, menu.drawableRes, menu.onClickListener);
    }

    public static final class Builder {
        /**
         * Zero means unset; build replaces it with arrow_black.
         */
        @DrawableRes
        private int imgLeftRes;
        /**
         * When null at build time, it is replaced by a handler that calls onBackPressed on the
         * owning activity.
         */
        private View.OnClickListener onLeftClickListener;
        private View.OnClickListener onRightClickListener;
        /**
         * If both contexts are set, the fragment wins, because build checks it second.
         */
        private BaseActivity contextActivity;
        private BaseFragment contextFragment;
        private String titleStr;
        private boolean transparent = false;//背景透明
        private boolean imgLeftHide = false;
        private int titleGravity = TitleModule.Gravity.CENTER;


        /**
         * An empty list makes build clear every view from the toolbar's right area. A non-empty
         * list only adds or replaces menus by id.
         */
        private List<Menu> menus = new ArrayList<>();

        public final Builder addMenu(Menu menu) {
            this.menus.add(menu);
            return this;
        }

        public final Builder setContext(BaseActivity context) {
            contextActivity = context;
            return this;
        }

        public final Builder setContext(BaseFragment context) {
            contextFragment = context;
            return this;
        }

        public final Builder setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }

        public final Builder setTitle(String title) {
            this.titleStr = title;
            return this;
        }

        /**
         * HOME_PAGE hides the left image and left-aligns the title. DEF_PAGE only centers the
         * title.
         */
        public Builder setMode(int mode) {
            switch (mode) {
                case TitleMode.HOME_PAGE:
                    return setImgLeftHide().setTitleGravity(TitleModule.Gravity.LEFT);
                case TitleMode.DEF_PAGE:
                    return setTitleGravity(TitleModule.Gravity.CENTER);
                default:
                    return this;

            }
        }


        /**
         * Any resource other than arrow_black also turns the title text white at build time.
         */
        public final Builder setImgLeft(int imgLeftRes, View.OnClickListener onClickListener) {
            this.imgLeftRes = imgLeftRes;
            this.onLeftClickListener = onClickListener;
            return this;
        }

        public final Builder setImgLeftHide() {
            this.imgLeftHide = true;
            return this;
        }

        private TitleModule build() throws Exception {
            TitleModule topBar = null;
            // void.class is a placeholder so the log always has a class to name. With no context
            // set, the message ends in "Class", the simple name of void.class's own class.
            Object object = void.class;
            if (contextActivity != null) {
                topBar = contextActivity.findViewById(R.id.toolbar);
                object = contextActivity;
            }
            if (contextFragment != null) {
                topBar = contextFragment.findViewById(R.id.toolbar);
                object = contextFragment;
            }
            if (topBar == null) {
                Loger.e("topBar is null at " + object.getClass().getSimpleName());
                throw new Exception("topBar is null at " + object.getClass().getSimpleName());
            }
            /*设置内容文本*/
            topBar.setTitle(titleStr);

            // The handler is stored in the builder field, so rebuilding the same builder reuses
            // it. The fragment's activity is looked up at click time, and if it is null the click
            // does nothing.
            if (onLeftClickListener == null) {
                onLeftClickListener = v -> {
                    Activity activity = null;
                    if (contextActivity != null) {
                        activity = contextActivity;

                    }
                    if (contextFragment != null) {
                        activity = contextFragment.getActivity();
                    }
                    if (activity != null) {
                        Loger.d("activity onBackPressed");
                        activity.onBackPressed();
                    }

                };
            }
            /*添加自定义Menu*/
            if (menus.size() != 0) {
                Loger.d("右边自定义menu size:" + menus.size());
                for (Menu menu : menus) {
                    Loger.d("右边自定义menu id:" + menu.menuId);
                    // A Menu holding a TextView is added as a text menu, and its icon and listener
                    // fields are ignored.
                    if (menu.textView != null) {
                        topBar.addMenu(menu.menuId, menu.textView);
                    } else {
                        topBar.addMenu(menu.menuId, menu.drawableRes, menu.onClickListener);

                    }
                }
            } else {
                topBar.clearMenus();
            }
            Loger.d("topBar is not null at " + object.getClass().getSimpleName());

            topBar.setTitleGravity(titleGravity);/*默认居中*/
            // The default is written back into the field, so a later build with the same builder
            // sees arrow_black as an explicit choice.
            if (imgLeftRes == 0) {
                imgLeftRes = R.mipmap.arrow_black;
            }
            // arrow_black gives black title text and any other icon gives white text. For example,
            // setImgLeft(R.mipmap.arrow_black, l) keeps the text black.
            if (imgLeftRes == R.mipmap.arrow_black) {
                topBar.setTitleTextColor(Color.BLACK);
            } else {
                topBar.setTitleTextColor(Color.WHITE);
            }

            topBar.setLeftOnClickListener(onLeftClickListener);
            topBar.getImgBack().setImageResource(imgLeftRes);
            // hideBackView also removes the listener that was just set from the icon and the left
            // title. showBackView restores it.
            if (imgLeftHide) {
                topBar.getImgBack().setVisibility(View.GONE);
                topBar.hideBackView();
            }
            // "#00000000" is ARGB with zero alpha, which is fully transparent. When transparent is
            // false, the current background is left as is.
            if (transparent) {
                topBar.setBackgroundColor(Color.parseColor("#00000000"));

            }
            return topBar;
        }

        public Builder setTransparent(boolean transparent) {
            this.transparent = transparent;
            return this;
        }
    }

    /**
     * A right-side menu entry: either an icon with a click listener, or a styled TextView whose
     * click handling is set by the caller.
     */
    public static final class Menu {
        int menuId;
        @DrawableRes
        int drawableRes;
        View.OnClickListener onClickListener;
        TextView textView;

        public Menu(@IdRes int menuId, @DrawableRes int drawableRes, @NonNull View.OnClickListener onClickListener) {
            this.drawableRes = drawableRes;
            this.menuId = menuId;
            this.onClickListener = onClickListener;
        }

        public Menu(@IdRes int menuId, TextView textView) {
            // Wrap width, full height, 15sp text, 10dp side padding, accent color and centered
            // text. android.view.Gravity is meant here, not TitleModule.Gravity.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setTextSize(15);
            textView.setPadding(dip2Px(10), 0, dip2Px(10), 0);
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.colorAccent));
            textView.setGravity(Gravity.CENTER);
            this.textView = textView;
            this.menuId = menuId;
        }

        /**
         * Converts dp to pixels and rounds to the nearest integer. For example, 10dp at density
         * 2.75 gives 27.5 + 0.5 = 28.
         */
        private int dip2Px(int dip) {
            float density = App.getContext().getResources().getDisplayMetrics().density;
            return (int) (dip * density + 0.5F);
        }
    }
}
