/*
 * ViewPager subclass in which page changes go through setCurrentItem, and the one-argument form
 * always animates. Returning false from the touch hooks still lets the children of each page
 * receive touches.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

// Pager whose pages change only from code: touch and key paging are disabled.
public class HomeViewPager extends ViewPager {
    public HomeViewPager(Context context) {
        super(context);
    }

    public HomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager never intercepts, so touches go straight to the page content. Returning false
        // from onTouchEvent leaves any touch that reaches the pager itself unconsumed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean executeKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, true);
    }
}
