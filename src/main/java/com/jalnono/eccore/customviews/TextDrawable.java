/*
 * Draws a filled circle with white centred text, sized from its bounds or, when those are empty,
 * from a width and height set through a fluent builder. The builder is one object behind two
 * interfaces: beginConfig and endConfig return it unchanged and only switch which calls the chain
 * offers, and buildRound passes its size to the drawable. Alpha and colour filters apply to circle
 * and text alike.
 */
package com.jalnono.eccore.customviews;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Letter avatar: a filled circle in a colour with a short text (initials) centred on it.
 *
 * <pre>
 * TextDrawable.builder().beginConfig().width(w).height(h).endConfig().buildRound("AB", color)
 * </pre>
 * Without a size the drawable takes the bounds it is given.
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final Paint circlePaint;
    private final Paint textPaint;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, String text, int color) {
        // A null text is stored as empty, so draw always has a string.
        this.text = text != null ? text : "";
        this.width = builder.width;
        this.height = builder.height;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(color);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        // Non-empty bounds win and the builder's size is only a fallback; with neither (both -1 by
        // default), nothing is drawn.
        int w = r.width() > 0 ? r.width() : width;
        int h = r.height() > 0 ? r.height() : height;
        if (w <= 0 || h <= 0) {
            return;
        }
        float cx = r.left + w / 2f;
        float cy = r.top + h / 2f;
        // The circle fits the smaller side; for example, 100×80 bounds give radius 40 and text
        // size 40.
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // Text half as high as the circle, centred on its middle.
        textPaint.setTextSize(Math.min(w, h) / 2f);
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down until
        // the glyphs' box is centred on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells callers the drawable has no intrinsic size, so it stretches to its bounds.
        return width > 0 ? width : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return height > 0 ? height : -1;
    }

    /**
     * Size settings, between beginConfig() and endConfig().
     */
    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IShapeBuilder endConfig();
    }

    /**
     * Makes the drawable.
     */
    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRound(String text, int color);
    }

    private static class Builder implements IConfigBuilder, IShapeBuilder {
        /**
         * -1 means unset, which draw and the intrinsic size getters treat as no size.
         */
        private int width = -1;
        private int height = -1;

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
