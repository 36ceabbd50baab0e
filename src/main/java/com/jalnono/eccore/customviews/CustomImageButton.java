/*
 * Image button whose only addition is setImageColorDrawable, which shows a drawable recoloured
 * into one flat colour; a null drawable clears the image.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Image button of the meet screens (camera, microphone, hang up, chat, users).
 */
public class CustomImageButton extends AppCompatImageButton {

    public CustomImageButton(Context context) {
        super(context);
    }

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the drawable tinted with color.
     */
    public void setImageColorDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the colour filter does not spread to
            // other drawables loaded from the same resource.
            drawable = drawable.mutate();
            // SRC_IN keeps the drawable's shape and alpha and paints its visible pixels in color.
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        this.setImageDrawable(drawable);
    }
}
