/*
 * Edit text that chooses a bundled font asset from its avenirFontStyle attribute and sets it
 * during XML inflation. Only the two attribute-taking constructors call applyFont, so an instance
 * created with a context alone keeps the default typeface.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import vn.ralrerio.onecontact.R;
import vn.ralrerio.onecontact.util.ImageUtil;

public class AvenirEditText extends AppCompatEditText {


    public AvenirEditText(Context context) {
        super(context);
    }

    public AvenirEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public AvenirEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs);
    }

    private void applyFont(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AvenirEditText);
        // With no style set this is 0, the medium file; 2 maps to the same file, and only 1
        // selects bold.
        int style = typedArray.getInt(R.styleable.AvenirEditText_avenirFontStyle, 0);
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
        // NORMAL asks for no synthetic bold or italic, so the weight comes from the chosen file
        // alone.
        setTypeface(typeface, Typeface.NORMAL);
        typedArray.recycle();
    }
}
