// Stands in for the AutoFitEditText library: keeps the soft keyboard away from a dial field that
// is typed through on-screen keys, and lets a tap on its parent take the focus off it.
package com.autofit.et.lib;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public final class AutoFitEditTextUtil {
    private AutoFitEditTextUtil() {
    }

    public static void setNormalization(Activity activity, View parent, AutoFitEditText editText) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
        if (parent != null) {
            parent.setOnClickListener(v -> editText.clearFocus());
        }
    }
}
