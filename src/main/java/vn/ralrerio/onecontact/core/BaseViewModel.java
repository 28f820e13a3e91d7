/*
 * Base for view models holding one listener and an RxJava CompositeDisposable: initialize stores
 * the listener and then runs the subclass hook, while detach runs the subclass hook before
 * clearing subscriptions and the listener.
 */
package vn.ralrerio.onecontact.core;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel<T extends BaseViewModel.Listener> {
    private boolean DEBUG;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private T mListener;

    protected final CompositeDisposable getCompositeDisposable() {
        return this.mCompositeDisposable;
    }

    protected final T getListener() {
        return this.mListener;
    }

    protected abstract void onInitialized();

    public final void initialize(T listener) {
        this.mListener = listener;
        this.onInitialized();
    }

    public final void detach() {
        this.onDetach();
        this.unsubscribe();
        this.mListener = null;
    }

    protected abstract void onDetach();

    /**
     * Disposes the container and drops it, so detach is final: afterwards getCompositeDisposable
     * returns null and initialize does not create a new one.
     */
    private final void unsubscribe() {
        if (this.mCompositeDisposable != null) {
            this.mCompositeDisposable.clear();
        }
        if (this.mCompositeDisposable != null) {
            this.mCompositeDisposable.dispose();
        }
        this.mCompositeDisposable = null;
    }

    protected final boolean getDEBUG() {
        return this.DEBUG;
    }

    public static interface Listener {
    }

}
