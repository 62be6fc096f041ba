package net.gtr.framework.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Stand-in for net.gtr.framework's fragment base, which no registry serves: a support Fragment
 * that looks views up in its own view.
 */
public abstract class RxBaseFragment extends Fragment {

    public <T extends View> T findViewById(@IdRes int id) {
        return getView() == null ? null : getView().findViewById(id);
    }
}
