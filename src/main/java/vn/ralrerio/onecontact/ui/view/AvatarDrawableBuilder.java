/*
 * The background is drawn with the ShapeDrawable's own paint and the text with a second Paint on
 * top of it. Instances come only from the nested Builder: fontSize and textColor set the text
 * paint, and buildRect takes the text and background colour and creates the drawable. beginConfig
 * and endConfig return the same builder, so a chain can group the settings between them.
 */
package vn.ralrerio.onecontact.ui.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * Letter avatar: a rectangle in one colour with a short text centred on it.
 */
public class AvatarDrawableBuilder extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;

    /**
     * The builder's values are read only here, so changing the builder afterwards leaves this
     * drawable unchanged; a fontSize or textColor never set stays 0.
     */
    private AvatarDrawableBuilder(Builder builder) {
        super(new RectShape());
        this.text = builder.text;
        getPaint().setColor(builder.color);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(builder.textColor);
        textPaint.setTextSize(builder.fontSize);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        // Saving and restoring to the count undoes the translate, so the caller's canvas is left
        // as it was.
        int count = canvas.save();
        canvas.translate(r.left, r.top);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyph box
        // vertically; example: height 100, ascent -30, descent 8 gives y = 50 + 11 = 61.
        float y = r.height() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.width() / 2f, y, textPaint);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private String text = "";
        private int color;
        private int textColor;
        private int fontSize;

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public AvatarDrawableBuilder buildRect(String text, int color) {
            this.text = text;
            this.color = color;
            return new AvatarDrawableBuilder(this);
        }
    }
}
