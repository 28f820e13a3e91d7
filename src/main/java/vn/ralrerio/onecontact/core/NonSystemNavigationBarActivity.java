/*
 * Hides the system navigation bar each time the window gains focus, which applies the flags again
 * after a dialog or another window held focus.
 */
package vn.ralrerio.onecontact.core;

import android.view.View;

/**
 * Activity that keeps the system navigation bar hidden while it has focus.
 */
public abstract class NonSystemNavigationBarActivity extends BaseActivity {
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // IMMERSIVE_STICKY lets a swipe show the bar briefly before it hides again on its own.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }
}
