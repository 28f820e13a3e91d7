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
        if (destroyed == activity) {
            cleanUp();
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle bundle) {
    }
}
