// Stands in for the Fabric SDK: starts the kits it is given, once per process.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Fabric {
    private static Fabric singleton;
    private final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                singleton.kits.add(kit);
                // Starts kits on this thread; Fabric itself starts them asynchronously.
                kit.onStart(context.getApplicationContext());
            }
        }
        return singleton;
    }
}
