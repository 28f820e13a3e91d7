/*
 * Show, hide and enable helpers for any implementing class, each with optional animation; the bulk
 * methods apply the single-view helpers to each view in turn.
 */
package vn.ralrerio.onecontact.data;

import android.support.v4.view.ViewCompat;
import android.view.View;

import vn.ralrerio.onecontact.util.ViewAnimator;

public interface VisibilityHelper {

    static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When animated, the view fades to full alpha if enabled or half alpha if disabled, over 300
     * ms; without animation its alpha is left as it is. The enabled flag changes at once either
     * way.
     */
    default void setEnabledAnimated(boolean enabled, View view, boolean animated) {
        if (animated) {
            ViewCompat.animate(view)
                    .alpha(enabled ? 1.0f : 0.5f)
                    .setDuration(300L)
                    .start();
        }
        view.setEnabled(enabled);
    }

    default void setVisibleAllAnimated(boolean visible, boolean animated, View... views) {
        for (View view : views) {
            setVisibleAnimated(visible, view, animated);
        }
    }

    /**
     * Always animates.
     */
    default void setEnabledAll(boolean enabled, View... views) {
        for (View view : views) {
            setEnabledAnimated(enabled, view, true);
        }
    }

    default void setVisibleAnimated(boolean visible, View view, boolean animated) {
        if (view == null) {
            return;
        }
        if (animated) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
                ViewAnimator.animateTranslationY(view, 0)
                        .start();
            } else {
                // Hiding slides the view up by its measured height (120 px gives -120) and makes
                // it invisible 300 ms later. Showing makes it visible first, then slides it back
                // to 0.
                int translationY = -view.getMeasuredHeight();
                ViewAnimator.animateTranslationY(view, translationY)
                        .start();
                view.postDelayed(() -> hideView(view), 300);
            }
        } else {
            int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            view.setVisibility(visibility);
        }
    }
}
