/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible frame on each global layout pass. The listener remembers the last state and
 * calls the KeyboardListener only when that state flips. An activity lifecycle callback removes
 * the listener again.
 */
package vn.ralrerio.onecontact.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class KeyboardVisibility {

    private static View findContentView(Activity activity) {
        // Returns the first child of the activity's content frame, which is the view set by
        // setContentView. A content view must already be set, or later calls on the result fail.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void addKeyboardListener(Activity activity, KeyboardListener keyboardListener) {
        View contentView = KeyboardVisibility.findContentView(activity);
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private final Rect visibleFrame = new Rect();
            // Height difference above which the keyboard counts as visible
            private final int threshold = Math.round(ImageUtil.dpToPx(activity, 100.0F));
            private boolean wasVisible = false;

            @Override
            public void onGlobalLayout() {
                contentView.getWindowVisibleDisplayFrame(visibleFrame);

                // The visible frame excludes what the keyboard covers, so heightDiff grows by
                // about the keyboard's height when it opens; that value is also what the listener
                // receives.
                int heightDiff = contentView.getRootView().getHeight() - visibleFrame.height();
                boolean isVisible = heightDiff > threshold;

                // Layout passes fire often, and returning here stops repeated passes in the same
                // state from notifying the listener again.
                if (isVisible == wasVisible) {
                    return;
                }
                wasVisible = isVisible;

                keyboardListener.onKeyboardVisibilityChanged(isVisible, heightDiff);
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        // The adapter is given this activity, and its cleanUp override detaches the same layout
        // listener from the content view's observer.
        activity.getApplication().registerActivityLifecycleCallbacks(
                new ActivityLifecycleAdapter(activity) {
                    @Override
                    protected void cleanUp() {
                        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                    }
                });
    }

    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean isVisible, int height);
    }
}
