/*
 * Alpha button that picks one of two bundled font assets from its avenirFontStyle attribute and
 * applies it once, at construction. Only the two XML constructors call applyFont, so a button
 * built in code with a context alone keeps the typeface it inherits.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.ui.widget.AlphaButton;
import vn.ralrerio.onecontact.util.ImageUtil;

public class AvenirButton extends AlphaButton {


    public AvenirButton(Context context) {
        super(context);
    }

    public AvenirButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public AvenirButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvenirButton);
        // With no style set in the layout this is 1, the bold file, while the other font views in
        // this package default to 0. Values 0 and 2 both give the medium file.
        int style = typedArray.getInt(R.styleable.AvenirButton_avenirFontStyle, 1);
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
    }
}
