/*
 * Starts a 300 ms accelerate-decelerate slide of a view to the given vertical translation. It
 * returns the animator so callers can chain further settings or listeners.
 */
package vn.ralrerio.onecontact.util;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ViewAnimator {
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public static final ViewPropertyAnimatorCompat animateTranslationY(View view, int translationY) {
        return ViewCompat.animate(view).translationY(translationY).setDuration(300L).setInterpolator(INTERPOLATOR);
    }
}
