/*
 * Converts dp and sp sizes into whole pixels, scaling by the display metrics of the context's
 * resources and rounding to nearest.
 */
package com.jalnono.components.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent (dp) and scale-independent (sp) sizes into pixels of the screen.
 */
public class DimensionConverter {

    public DimensionConverter() {
    }

    public int dpToPx(Context context, int dp) {
        // At density 1.5, 15 dp gives 22.5, which Math.round makes 23.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public int spToPx(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }
}
