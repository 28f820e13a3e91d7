// Stands in for the AutoFitEditText library: an EditText whose text size shrinks, down to a
// minimum, so that the text fits on one line.
package com.autofit.et.lib;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;

public class AutoFitEditText extends AppCompatEditText {
    private final SparseArray<Float> sizeCache = new SparseArray<>();
    private final Paint paint = new Paint();
    private float maxTextSize;
    private float minTextSize;
    private boolean enableSizeCache = true;

    public AutoFitEditText(Context context) {
        this(context, null);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoFitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public void setMinTextSize(Float minTextSize) {
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, minTextSize, getResources().getDisplayMetrics());
        adjustTextSize();
    }

    public void setEnableSizeCache(boolean enableSizeCache) {
        this.enableSizeCache = enableSizeCache;
        sizeCache.clear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            sizeCache.clear();
            adjustTextSize();
        }
    }

    private void adjustTextSize() {
        if (maxTextSize == 0) {
            return;
        }
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String text = getText() != null ? getText().toString() : "";
        if (available <= 0 || text.isEmpty()) {
            return;
        }
        int key = text.length();
        Float cached = enableSizeCache ? sizeCache.get(key) : null;
        float size = cached != null ? cached : maxTextSize;
        if (cached == null) {
            paint.set(getPaint());
            paint.setTextSize(size);
            while (size > minTextSize && paint.measureText(text) > available) {
                size = Math.max(minTextSize, size - 1);
                paint.setTextSize(size);
            }
            if (enableSizeCache) {
                sizeCache.put(key, size);
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
