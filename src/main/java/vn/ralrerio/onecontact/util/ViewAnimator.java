package vn.ralrerio.onecontact.util;

import android.support.v4.view.s;
import android.support.v4.view.w;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ViewAnimator {
    /**
     * One shared interpolator instance serves every animation started here.
     */
    private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public static final w animateTranslationY(View view, int translationY) {
        return s.l(view).b((float) translationY).a(300L).a(INTERPOLATOR);
    }
}
