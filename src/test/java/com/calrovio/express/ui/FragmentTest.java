/*
 * Exercises BaseFragment inside an Other screen opened at MineUrl: the order of its set-up hooks,
 * state save and restore across recreation, title mode taken from arguments, and back presses sent
 * to child fragments before the child back stack. Each test adds its fragment to the screen's
 * content view and idles the main looper so the transaction commits.
 */
package com.calrovio.express.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.model.h5.H5Api;
import com.calrovio.express.send.R;
import com.calrovio.express.ui.activity.Other;
import com.calrovio.express.view.TitleManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentTest {
    private final ActivityController<Other> controller =
            Robolectric.buildActivity(Other.class, new Intent().putExtra(H5Api.class.getName(), H5Api.MineUrl)).setup();

    /**
     * Page keeps the default layout, whose hint shows the fragment's simple class name, and
     * records each hook it gets.
     */
    public static class Page extends BaseFragment {
        @BindView(R.id.hint)
        TextView hint;
        final List<String> calls = new ArrayList<>();

        @Override
        public void init() {
            calls.add("init");
        }

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void initListener() {
            calls.add("initListener");
        }

        @Override
        public void saveInstanceState(Bundle outState) {
            // Saved here and read back in restoreInstanceState only after the activity is
            // recreated.
            outState.putString("tab", "mine");
        }

        @Override
        public void restoreInstanceState(Bundle savedInstanceState) {
            calls.add("restore " + savedInstanceState.getString("tab"));
        }
    }

    /**
     * activity_h5 includes the title bar and the toolbar_right_area container used for child
     * fragments.
     */
    public static class TitledPage extends BaseFragment {
        @Override
        public int getLayout() {
            return R.layout.activity_h5;
        }
    }

    public static class TakesBack extends BaseFragment {
        @Override
        public boolean onBackPressed() {
            // Claims every back press, so BackHandlerHelper stops at it while it is visible.
            return true;
        }
    }

    private <T extends Fragment> T show(T fragment) {
        controller.get().addFragment(android.R.id.content, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void defaultLayoutShowsTheClassNameAndRunsTheHooks() {
        Page page = show(new Page());
        assertEquals("Page", page.hint.getText().toString());
        assertEquals(List.of("init", "initView", "initListener"), page.calls);
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation builds a new Page from saved state, so it is looked up again instead of
        // reusing the old reference.
        Page restored = (Page) ((FragmentActivity) controller.get()).getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(restored.calls.contains("restore mine"));
    }

    @Test
    public void titleBarTakesTheModeFromTheArguments() {
        TitledPage page = new TitledPage();
        Bundle arguments = new Bundle();
        // The key is TitleMode's class name; HOME_PAGE puts the title at the left and hides the
        // back arrow.
        arguments.putInt(TitleManager.TitleMode.class.getName(), TitleManager.TitleMode.HOME_PAGE);
        page.setArguments(arguments);
        show(page).updateCustomTitle("我的");
        TextView left = page.getView().findViewById(R.id.tvTitleLeft);
        assertEquals("我的", left.getText().toString());
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.GONE, page.getView().findViewById(R.id.ivBack).getVisibility());
    }

    @Test
    public void backPressGoesToChildrenFirst() {
        TitledPage parent = show(new TitledPage());
        assertFalse(parent.onBackPressed());
        parent.getChildFragmentManager().beginTransaction().add(R.id.toolbar_right_area, new Page()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // The first press pops the child's back stack entry; the idle lets the pop run, after
        // which the count is zero and a press returns false again.
        assertTrue(parent.onBackPressed());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, parent.getChildFragmentManager().getBackStackEntryCount());
        assertFalse(parent.onBackPressed());
        // commitNow adds the child at once without a back stack entry, so only its own
        // onBackPressed can make the press return true.
        parent.getChildFragmentManager().beginTransaction().add(R.id.toolbar_right_area, new TakesBack()).commitNow();
        assertTrue(parent.onBackPressed());
    }
}
