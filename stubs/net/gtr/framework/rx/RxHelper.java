package net.gtr.framework.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Stand-in for net.gtr.framework's Rx helper, which no registry serves: work runs off the main
 * thread and its results arrive on it.
 */
public class RxHelper {

    public static <T> void bindOnUI(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
