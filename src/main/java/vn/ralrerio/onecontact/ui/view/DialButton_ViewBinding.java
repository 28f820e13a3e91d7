/*
 * Binding that fills DialButton's three child-view fields from a source view and clears them again
 * on unbind.
 */
package vn.ralrerio.onecontact.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.ralrerio.onecontact.R;

public class DialButton_ViewBinding implements Unbinder {
    private DialButton target;

    public DialButton_ViewBinding(DialButton target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, naming the field in
        // the message.
        target.vIvSymbol = Utils.findRequiredViewAsType(source, R.id.ivSymbol, "field 'vIvSymbol'", ImageView.class);
        target.vTvSymbol = Utils.findRequiredViewAsType(source, R.id.tvSymbol, "field 'vTvSymbol'", TextView.class);
        target.vTvDigit = Utils.findRequiredViewAsType(source, R.id.tvDigit, "field 'vTvDigit'", TextView.class);
    }

    @Override
    public void unbind() {
        DialButton target = this.target;
        // A second unbind call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vIvSymbol = null;
        target.vTvSymbol = null;
        target.vTvDigit = null;
    }
}
