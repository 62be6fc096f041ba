/*
 * Rebuilds the title bar of an Other screen with various TitleManager.Builder settings and checks
 * the resulting views: title gravity per mode, back arrow colour and action, right-side menus
 * keyed by id, transparency, and a screen without a top bar. Each build writes a new manager into
 * the screen's mTitleManager field, so later calls on that field act on the latest build.
 */
package com.calrovio.express.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovio.express.model.h5.H5Api;
import com.calrovio.express.send.R;
import com.calrovio.express.ui.activity.Other;
import com.calrovio.express.ui.activity.SplashActivity;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.view.TitleManager.TitleMode;
import com.calrovio.express.view.TitleModule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {
    private final Intent page = new Intent().putExtra(H5Api.class.getName(), H5Api.MineUrl);
    private final BaseActivity screen = Robolectric.buildActivity(Other.class, page).setup().get();
    private final List<String> clicks = new ArrayList<>();

    private TitleModule build(TitleManager.Builder builder) throws Exception {
        // Builds act on the same views of this screen, so state a build does not set, such as
        // existing menus, carries over.
        screen.mTitleManager = new TitleManager().build(builder.setContext(screen));
        return screen.mTitleManager.getModule();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void titleGravityAndModes() throws Exception {
        // With no mode set the title is centred and the left title hidden.
        build(new TitleManager.Builder().setTitle("寄件"));
        assertEquals("寄件", ((TextView) view(R.id.tvTitleCenter)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.tvTitleCenter).getVisibility());
        assertEquals(View.GONE, view(R.id.tvTitleLeft).getVisibility());
        build(new TitleManager.Builder().setTitle("首页").setMode(TitleMode.HOME_PAGE));
        assertEquals("首页", ((TextView) view(R.id.tvTitleLeft)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.tvTitleLeft).getVisibility());
        assertEquals(View.GONE, view(R.id.tvTitleCenter).getVisibility());
        assertEquals(View.GONE, view(R.id.ivBack).getVisibility());
        // DEF_PAGE brings the centred title back after HOME_PAGE hid it.
        build(new TitleManager.Builder().setMode(TitleMode.DEF_PAGE));
        assertEquals(View.VISIBLE, view(R.id.tvTitleCenter).getVisibility());
    }

    @Test
    public void backArrowSetsTitleColourAndAction() throws Exception {
        build(new TitleManager.Builder().setImgLeft(android.R.drawable.ic_menu_revert, v -> clicks.add("back")));
        // A left image turns the centre title white; a builder without one leaves it black.
        assertEquals(Color.WHITE, ((TextView) view(R.id.tvTitleCenter)).getCurrentTextColor());
        view(R.id.ivBack).performClick();
        assertEquals(List.of("back"), clicks);
        build(new TitleManager.Builder());
        assertEquals(Color.BLACK, ((TextView) view(R.id.tvTitleCenter)).getCurrentTextColor());
        screen.mTitleManager.hideBackView();
        // hideBackView also removes the click listener, and showBackView restores one that
        // finishes the screen, not the earlier lambda.
        assertEquals(View.GONE, view(R.id.ivBack).getVisibility());
        assertFalse(view(R.id.ivBack).hasOnClickListeners());
        screen.mTitleManager.showBackView();
        assertEquals(View.VISIBLE, view(R.id.ivBack).getVisibility());
        view(R.id.ivBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void menusUpdateReplaceAndClear() throws Exception {
        ViewGroup area = (ViewGroup) view(R.id.toolbar_right_area);
        // Both menus use id 1, so the second replaces the first and only "edit" answers id 1.
        build(new TitleManager.Builder()
                .addMenu(new TitleManager.Menu(1, android.R.drawable.ic_menu_add, v -> clicks.add("add")))
                .addMenu(new TitleManager.Menu(1, android.R.drawable.ic_menu_edit, v -> clicks.add("edit"))));
        screen.mTitleManager.addMenu(new TitleManager.Menu(2, android.R.drawable.ic_menu_share, v -> clicks.add("share")));
        // Two children: id 1 from the build and id 2 from the later addMenu.
        assertEquals(2, area.getChildCount());
        area.findViewById(1).performClick();
        area.findViewById(2).performClick();
        assertEquals(List.of("edit", "share"), clicks);
        TextView text = new TextView(screen);
        build(new TitleManager.Builder().addMenu(new TitleManager.Menu(1, text)));
        // A menu can carry its own view, which takes id 1's place as the same object, leaving menu
        // 2 in place.
        assertSame(text, area.findViewById(1));
        assertEquals(2, area.getChildCount());
        // Adding an icon menu with id 1 again replaces the text view rather than adding a third
        // child.
        screen.mTitleManager.addMenu(new TitleManager.Menu(1, android.R.drawable.ic_menu_add, v -> clicks.add("icon")));
        assertEquals(2, area.getChildCount());
        area.findViewById(1).performClick();
        assertEquals(List.of("edit", "share", "icon"), clicks);
        build(new TitleManager.Builder().setTransparent(true));
        // A transparent bar removes every menu and sets a transparent background.
        assertEquals(0, area.getChildCount());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) view(R.id.rlTitle).getBackground()).getColor());
    }

    @Test
    public void screenWithoutToolbarLogsAndIgnoresTitles() {
        BaseActivity splash = Robolectric.buildActivity(SplashActivity.class, page).setup().get();
        assertNull(splash.mTitleManager);
        // A screen whose layout has no top bar gets no title manager and logs this line;
        // setCustomTitle is then ignored without throwing.
        assertTrue(ShadowLog.getLogsForTag("Loger").stream().anyMatch(line -> line.msg.equals("topBar is null at SplashActivity")));
        splash.setCustomTitle("寄件");
    }
}
