// Stands in for the Fabric SDK: a component started by Fabric.with.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    /**
     * Fabric's Kit declares doInBackground instead of this method.
     */
    protected abstract void onStart(Context context);
}
