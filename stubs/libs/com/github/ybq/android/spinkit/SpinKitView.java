// Stand-in for SpinKit (com.github.ybq:Android-SpinKit, not served by the registry): only the members this app calls.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * An indeterminate spinner usable from layout XML. The colour comes from the layout attribute
 * SpinKit_Color (a colour value or a colour resource) or from setColor, and tints the platform
 * spinner.
 */
public class SpinKitView extends ProgressBar {

    private int color = Color.WHITE;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("SpinKit_Color".equals(attrs.getAttributeName(i))) {
                    int resId = attrs.getAttributeResourceValue(i, 0);
                    if (resId != 0) {
                        color = context.getResources().getColor(resId, context.getTheme());
                    } else {
                        try {
                            color = Color.parseColor(attrs.getAttributeValue(i));
                        } catch (IllegalArgumentException e) {
                            // Not a colour literal: keep the default.
                        }
                    }
                }
            }
        }
        setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public int getColor() {
        return color;
    }
}
