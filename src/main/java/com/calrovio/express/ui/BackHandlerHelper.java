package com.calrovio.express.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class BackHandlerHelper {

    /**
     * @return true when a visible child fragment takes the back press or the child back stack pops
     */
    public static boolean handleBackPress(Fragment fragment) {
        FragmentManager manager = fragment.getChildFragmentManager();
        // Children are asked first, so a child that takes the press leaves the back stack
        // untouched.
        for (Fragment child : manager.getFragments()) {
            if (child != null && child.isVisible() && child instanceof FragmentBackHandler
                    && ((FragmentBackHandler) child).onBackPressed()) {
                return true;
            }
        }
        // The child back stack pops only when no visible child took the press, one entry per
        // press.
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
