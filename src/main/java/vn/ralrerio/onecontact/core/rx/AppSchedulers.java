/*
 * Thread plumbing for Rx requests, so that network or disk work leaves the main thread while the
 * results still update the UI.
 */
package vn.ralrerio.onecontact.core.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes an observer to a request: the work runs on the IO scheduler, the callbacks on the
 * main thread.
 */
public final class AppSchedulers {
    private AppSchedulers() {
    }

    public static <T> void subscribe(Observable<T> observable, Observer<T> observer) {
        // subscribeOn sets where the upstream work runs and observeOn where onNext, onError and
        // onComplete are delivered; for a Retrofit call, the request runs on IO and the observer
        // sees the answer on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
