/*
 * A Button whose transparency follows its enabled state through setEnabled.
 */
package vn.ralrerio.onecontact.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AlphaButton extends Button {

    public AlphaButton(Context context) {
        super(context);
    }

    public AlphaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Fully opaque when enabled and 40% opaque when disabled, applied after the base class has
        // updated the state.
        setAlpha(enabled ? 1.0f : 0.4f);
    }
}
