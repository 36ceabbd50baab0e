/*
 * Moves a view in proportion to a scroll offset: onParallax multiplies the position by the
 * vertical and horizontal factors and applies each non-null product as a translation.
 */
package com.github.florent37.parallax;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class ParallaxViewHolder {
    Float parallaxHorizontal;
    Float parallaxVertical;

    View view;

    public ParallaxViewHolder(View view, Float radios) {
        this.view = view;
        this.parallaxVertical = radios;
    }

    /**
     * A null factor leaves that axis untouched; e.g. position 100 with a vertical factor of 0.5
     * sets translationY to 50.
     */
    public void onParallax(int scrollPosition) {
        if (parallaxVertical != null) {
            ViewHelper.setTranslationY(this.view, scrollPosition * parallaxVertical);
        }
        if (parallaxHorizontal != null) {
            ViewHelper.setTranslationX(this.view, scrollPosition * parallaxHorizontal);
        }
    }

    public ParallaxViewHolder(ParallaxView parallaxView) {
        this.view = parallaxView;
        this.parallaxHorizontal = parallaxView.parallaxHorizontal;
        this.parallaxVertical = parallaxView.parallaxVertical;
    }
}
