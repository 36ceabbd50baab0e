package com.jalnono.eccore.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the menu grid, and the column that holds the rows: a LinearLayout the menu builds in
 * code (MenuPresenter) or finds in main_activity_menu.
 */
public class MenuRowLayout extends LinearLayout {

    public MenuRowLayout(Context context) {
        super(context);
    }

    public MenuRowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuRowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
