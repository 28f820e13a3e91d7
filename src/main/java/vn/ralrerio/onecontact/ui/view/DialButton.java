/*
 * Dial-pad key built as a frame holding an inflated layout with a digit label, a text symbol and
 * an image symbol. Every constructor funnels into applyAttributes, which binds the child views
 * first and then reads dialDigit, dialSymbolType and dialSymbol to fill them. The symbol type
 * decides which one child, if any, is recolored or made visible, and nothing in the class changes
 * them after construction.
 */
package vn.ralrerio.onecontact.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import vn.ralrerio.onecontact.R;

public class DialButton extends FrameLayout {

    private int symbolType;
    private Drawable symbolDrawable;
    private int defaultSymbolColor = android.R.color.holo_green_dark;
    /**
     * Color resource id, not a color value; ContextCompat resolves it only when the key shows a
     * digit alone.
     */
    private int digitColorRes = android.R.color.tab_indicator_text;

    @BindView(R.id.ivSymbol)
    ImageView vIvSymbol;
    @BindView(R.id.tvSymbol)
    TextView vTvSymbol;
    @BindView(R.id.tvDigit)
    TextView vTvDigit;
    private String digitText = "", symbolText = "";


    public DialButton(Context context) {
        // Null attributes still go through obtainStyledAttributes, so a key created in code gets
        // only theme defaults and symbol type 0.
        super(context);
        applyAttributes(context, null, 0);
    }

    public DialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);

    }

    public DialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the key layout into this frame and binds its views, then fills them from the
     * DialButton attributes.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dial_button, this);
        // Inflating with this frame as root attaches the layout and returns the frame itself.
        // Binding must run before any field below is touched, or those fields would still be null.
        ButterKnife.bind(this, view);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DialButton,
                defStyleAttr, 0);
        digitText = typedArray.getString(R.styleable.DialButton_dialDigit);
        vTvDigit.setText(digitText);
        // 0: digit only, 1: text symbol, 2: image symbol
        symbolType = typedArray.getInt(R.styleable.DialButton_dialSymbolType, 0);
        if (symbolType == 0) {
            int colorDigit = ContextCompat.getColor(context, digitColorRes);
            vTvDigit.setTextColor(colorDigit);
        } else if (symbolType == 2) {
            symbolDrawable = typedArray.getDrawable(R.styleable.DialButton_dialSymbol);
            vIvSymbol.setImageDrawable(symbolDrawable);
            vIvSymbol.setVisibility(VISIBLE);
        } else if (symbolType == 1) {
            symbolText = typedArray.getString(R.styleable.DialButton_dialSymbol);
            vTvSymbol.setText(symbolText);
            vTvSymbol.setVisibility(VISIBLE);
        }
        typedArray.recycle();
    }
}
