/*
 * Each added tab first goes through the superclass, and then the TextViews inside that tab's view
 * get a typeface loaded from an asset file.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.ralrerio.onecontact.util.ImageUtil;

/**
 * Tab strip whose tab titles use the Medium font of the other Avenir views.
 */
public class AvenirTabLayout extends TabLayout {

    public AvenirTabLayout(Context context) {
        super(context);
    }

    public AvenirTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvenirTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // The superclass must add the tab first, because only then does a view exist at
        // tab.getPosition() in the strip.
        super.addTab(tab, position, setSelected);
        // The strip is the only child; its children are the tab views, in tab order.
        ViewGroup tabView = (ViewGroup) ((ViewGroup) getChildAt(0)).getChildAt(tab.getPosition());
        Typeface typeface = ImageUtil.loadTypeface(getContext().getAssets(), "VIE-HandelGothic Medium.otf");
        // Only direct children are checked, so text nested deeper in a tab view keeps its
        // typeface.
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface, Typeface.NORMAL);
            }
        }
    }
}
