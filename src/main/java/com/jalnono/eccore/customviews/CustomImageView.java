/*
 * Image view that shows drawables recoloured into one flat colour, given as an int, as a colour
 * string, or as an event's primary colour from Styles. It can also hide itself while keeping its
 * space. Each tint works on a mutated drawable, so drawables sharing its state keep their colours.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.jalnono.eccore.base.Styles;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tints the drawable with a "#RRGGBB" (or "#AARRGGBB") colour and shows it.
     * A null colour shows the drawable as it is.
     */
    public void setImageColorDrawable(Drawable drawable, String color) {
        // A null or empty colour string skips tinting; an unparseable one makes Color.parseColor
        // throw IllegalArgumentException.
        if (drawable != null && color != null && !color.isEmpty()) {
            drawable = drawable.mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_IN));
        }
        this.setImageDrawable(drawable);
    }

    public void setImageColorDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable = drawable.mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        this.setImageDrawable(drawable);
    }

    /**
     * Shows the drawable tinted with the event's primary colour.
     */
    public void setImageDrawable(Drawable drawable, String eventId) {
        // Whatever Styles returns for eventId goes through the string overload, so a null colour
        // leaves the drawable untinted.
        setImageColorDrawable(drawable, Styles.getInstance().getPrimaryColorAsString(eventId));
    }

    public void setVisibleByPrivileges(boolean permissionPrivileged) {
        if (permissionPrivileged) {
            this.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, keeps the view's space in the layout, so its neighbours do not
            // shift.
            this.setVisibility(View.INVISIBLE);
        }
    }
}
