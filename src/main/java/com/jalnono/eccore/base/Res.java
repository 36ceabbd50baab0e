/*
 * Resources wrapper that returns white for a color whose entry name is colorPrimary and passes
 * every other color lookup to the base class.
 */
package com.jalnono.eccore.base;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;

public class Res extends Resources {

    Activity activity;
    public Res(Resources original) {
        super(original.getAssets(),original.getDisplayMetrics(),original.getConfiguration());
    }

    @Override
    public int getColor(int id) {
        // Goes through the two-argument overload with a null theme, so both entry points share the
        // override.
        return getColor(id,null);
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getColor(int id, Theme theme) {
        String s = getResourceEntryName(id);
        switch (s) {
            case "colorPrimary":
               return Color.WHITE;
            default:
                return super.getColor(id, theme);
        }
    }
}
