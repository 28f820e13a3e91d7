/*
 * The subclass supplies cleanUp, and the caller must register the instance with the application.
 * Only onActivityDestroyed acts; every other callback does nothing.
 */
package vn.ralrerio.onecontact.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks for one activity: cleanUp runs when it is destroyed, then the callbacks are
 * removed.
 */
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
    private final Activity activity;

    public ActivityLifecycleAdapter(Activity activity) {
        this.activity = activity;
    }

    protected abstract void cleanUp();

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        // The callbacks are registered for the whole application, so this identity check ignores
        // the destruction of any other activity.
        if (destroyed == activity) {
            cleanUp();
            // Unregistering after cleanUp lets the application drop this adapter and, with it, its
            // reference to the destroyed activity.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
