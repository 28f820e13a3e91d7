/*
 * Binding for HomeToolbarView that assigns its title, icon and back views and routes clicks on the
 * two buttons to the toolbar's onClick. The clickable views are also kept in this object, so
 * unbind can detach their listeners and drop the target reference.
 */
package vn.ralrerio.onecontact.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.ralrerio.onecontact.R;

public class HomeToolbarView_ViewBinding implements Unbinder {
    private HomeToolbarView target;

    /**
     * Held apart from the target's fields because unbind nulls those fields before it removes the
     * listeners.
     */
    private View iconClickView;
    private View backClickView;

    public HomeToolbarView_ViewBinding(final HomeToolbarView target, View source) {
        this.target = target;

        View view;
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnIcon, "field 'vBtnIcon' and method 'onClick'");
        target.vBtnIcon = Utils.castView(view, R.id.btnIcon, "field 'vBtnIcon'", ImageView.class);
        iconClickView = view;
        // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
        // The target parameter is final so the anonymous class can capture it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btnBack, "field 'vBtnBack' and method 'onClick'");
        target.vBtnBack = Utils.castView(view, R.id.btnBack, "field 'vBtnBack'", ImageView.class);
        backClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeToolbarView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vBtnIcon = null;
        target.vBtnBack = null;

        // Removing the listeners ends the views' hold on the target through the anonymous classes.
        iconClickView.setOnClickListener(null);
        iconClickView = null;
        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
