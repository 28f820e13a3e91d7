/*
 * Text view that loads a bundled font asset selected by its avenirFontStyle attribute and applies
 * it while being inflated from XML. The context-only constructor reads no attributes, so such a
 * view keeps its inherited typeface until one is set elsewhere.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.util.ImageUtil;

public class AvenirTextView extends AppCompatTextView {


    public AvenirTextView(Context context) {
        super(context);
    }

    public AvenirTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public AvenirTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvenirTextView);
        // A missing attribute gives 0. Values 0 and 2 both resolve to the medium file and 1 to
        // bold, while any other value matches no case.
        int style = typedArray.getInt(R.styleable.AvenirTextView_avenirFontStyle, 0);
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
        // Recycling returns the typed array to a shared pool, so it comes after the last read and
        // the array must not be used afterwards.
        typedArray.recycle();
    }
}
