package com.github.florent37.parallax;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A view that moves by a share of the scroll when its ParallaxViewHolder is told the scroll
 * position: parallaxVertical and parallaxHorizontal are those shares (null: no movement on that
 * axis).
 */
public class ParallaxView extends FrameLayout {

    Float parallaxHorizontal;
    Float parallaxVertical;

    public ParallaxView(Context context) {
        super(context);
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
