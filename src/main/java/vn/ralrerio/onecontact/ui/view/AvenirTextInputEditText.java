/*
 * Text input field that sets a bundled font asset chosen by avenirFontStyle and tints its
 * background grey, both inside applyFont. Only the XML constructors call applyFont, so a field
 * made in code gets neither the font nor the tint.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.util.ImageUtil;

public class AvenirTextInputEditText extends TextInputEditText {


    public AvenirTextInputEditText(Context context) {
        super(context);
    }

    public AvenirTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public AvenirTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvenirTextInputEditText);
        // When the attribute is unset this is 0, the medium file; 1 picks bold and 2 gives medium
        // again.
        int style = typedArray.getInt(R.styleable.AvenirTextInputEditText_avenirFontStyle, 0);
        String fontName = "";
        switch (style) {
            case 0:
                fontName = "VIE-HandelGothic Medium.otf";
                break;
            case 1:
                fontName = "VIE-HandelGothic-Bold.otf";
                break;
            case 2:
                fontName = "VIE-HandelGothic Medium.otf";
                break;
        }
        Typeface typeface = ImageUtil.loadTypeface(
                getContext().getAssets(),
                fontName
        );
        setTypeface(typeface, Typeface.NORMAL);
        typedArray.recycle();
        // SRC_IN keeps the background drawable's shape and alpha but replaces its colors with
        // colorGrey200, so the background draws in that one grey whatever colors its own states
        // carry.
        int colorGrey = ContextCompat.getColor(context, R.color.colorGrey200);
        getBackground().setColorFilter(colorGrey, PorterDuff.Mode.SRC_IN);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
