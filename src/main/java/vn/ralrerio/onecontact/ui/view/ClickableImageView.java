/*
 * Every constructor marks the view clickable so it takes the pressed state even before a listener
 * is set. Each drawable state change then sets the alpha from that state.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Image button with one click listener. It dims while pressed so a tap shows.
 */
public class ClickableImageView extends AppCompatImageView {

    public ClickableImageView(Context context) {
        super(context);
        setClickable(true);
    }

    public ClickableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ClickableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Any alpha set from outside is overwritten at the next state change: 0.6 while pressed,
        // otherwise 1.0.
        setAlpha(isPressed() ? 0.6f : 1.0f);
    }
}
