/*
 * A home activity built on BaseH5Activity that asks for a second back press within one second
 * before leaving. It also restyles the title bar and status bar for each URL before passing the
 * URL to the base loader.
 */
package com.calrovio.express.ui.activity;

import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.calrovio.express.App;
import com.calrovio.express.send.R;

public class HomeH5 extends BaseH5Activity {


    @Override
    public void onBackPressed() {
        // A press more than 1000 ms after the recorded time only records the time and shows the
        // hint. For example, presses at 5000 and 5600 exit, while presses at 5000 and 6200 show
        // the hint twice.
        if (System.currentTimeMillis() - onBackPressedTime > 1000) {
            onBackPressedTime = System.currentTimeMillis();
            Toast.makeText(App.getContext(), "再按一下退出应用", Toast.LENGTH_SHORT).show();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    void loadNativeUrl(String url) {
        // URLs ending in "//" get white title text on red with a red status bar. Every other URL
        // gets black text on white with the default status bar color.
        if (url.endsWith("//")) {
            mTitleManager.getModule().setTitleTextColor(getResources().getColor(R.color.white));
            mTitleManager.getModule().setBackgroundColor(getResources().getColor(R.color.colorSecondaryRed));
            StatusBarUtil.setColor(this, getResources().getColor(R.color.colorSecondaryRed), 10);
        } else {
            mTitleManager.getModule().setTitleTextColor(getResources().getColor(R.color.black));
            mTitleManager.getModule().setBackgroundColor(getResources().getColor(R.color.white));
            StatusBarUtil.setColor(this, getStatusBarColor(), 10);
        }
        super.loadNativeUrl(url);
    }
}
