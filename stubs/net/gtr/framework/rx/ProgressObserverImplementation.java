package net.gtr.framework.rx;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.gtr.framework.util.Loger;

/**
 * Stand-in for net.gtr.framework's observer, which no registry serves: when shown, a progress
 * dialog stays up while it is subscribed.
 */
public class ProgressObserverImplementation<T> implements Observer<T> {
    private final Context context;
    private boolean show = true;
    private ProgressDialog dialog;

    public ProgressObserverImplementation(Context context) {
        this.context = context;
    }

    public ProgressObserverImplementation<T> setShow(boolean show) {
        this.show = show;
        return this;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (show) {
            dialog = ProgressDialog.show(context, null, null);
        }
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Loger.e(e.getMessage());
        onComplete();
    }

    @Override
    public void onComplete() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
