/*
 * Button that styles itself from an event key or a given color. Most methods resolve the key
 * through Styles.getInstance().getPrimaryColor into colorEventId, build stroked or filled
 * GradientDrawable rectangles, register them in a StateListDrawable by pressed state and install
 * it as the background, also tinting the text and an optional left icon. Other helpers tint a
 * supplied background or show and hide the button by a privilege flag.
 */
package com.jalnono.eccore.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.jalnono.eccore.base.Styles;

public class CustomButtom extends AppCompatButton {

    /**
     * Color from the last key-based styling call; setDrawableWithColor, setImageColorDrawable and
     * the resource-icon helper leave it unchanged.
     */
    public int colorEventId;

    public CustomButtom(Context context) {
        super(context);
    }

    public CustomButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomButtom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //BOTTOM WITH STROKE
    public void setColor(String colorEvent, Drawable drawable) {

        // Outlined style: both states are 1px rectangles with no fill, edged in the event color
        // when idle and gray while pressed.
        colorEventId = Styles.getInstance().getPrimaryColor(colorEvent);

        //NORMAL STATE
        GradientDrawable shapeNormal = new GradientDrawable();
        shapeNormal.setShape(GradientDrawable.RECTANGLE);
        shapeNormal.setStroke(1, colorEventId);

        //SELECTED STATE COLOR
        GradientDrawable shapeSelected = new GradientDrawable();
        shapeSelected.setShape(GradientDrawable.RECTANGLE);
        shapeSelected.setStroke(1, Color.GRAY);

        this.setTextColor(colorEventId);

        if (drawable != null) {
            // SRC_IN keeps the icon's alpha shape but paints every visible pixel in the event
            // color.
            drawable.setColorFilter(new PorterDuffColorFilter(colorEventId, PorterDuff.Mode.SRC_IN));
            this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        StateListDrawable states = new StateListDrawable();

        states.addState(new int[]{android.R.attr.state_pressed}, shapeSelected);
        // A negated attribute matches any state set without the pressed flag, so exactly one of
        // the two shapes applies at a time.
        states.addState(new int[]{-android.R.attr.state_pressed}, shapeNormal);

        // Text color is a plain int fixed from the pressed state at call time; later presses swap
        // the background but not the text color.
        if (isPressed()) {
            this.setTextColor(Color.GRAY);
        } else {
            this.setTextColor(colorEventId);
        }

        this.setBackground(states);
    }

    //BOTTOM WITH ROUND CORNERS
    public void setColorWithRoundCorner(String colorEvent, boolean fillColor) {
        // Rounded style: filled with white text, or a 2px outline with text in the event color;
        // the corner radius is 16px either way.
        colorEventId = Styles.getInstance().getPrimaryColor(colorEvent);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        if (fillColor) {
            shape.setColor(colorEventId);
            this.setTextColor(Color.WHITE);

        } else {
            shape.setStroke(2, colorEventId);
            this.setTextColor(colorEventId);
        }
        //Set Rounded Buttom
        shape.setCornerRadius(16);

        StateListDrawable states = new StateListDrawable();
        // With only a not-pressed entry, no shape matches while the button is pressed, so the
        // background shows nothing then.
        states.addState(new int[]{-android.R.attr.state_pressed}, shape);
        this.setBackground(states);
    }

    //BOTTOM FILL THE BUTTOM WITH THE COLOR
    public void setFillColor(String colorEvent, Drawable drawable) {
        // Filled style: the idle rectangle is filled and edged in the event color, and there is no
        // pressed entry.
        colorEventId = Styles.getInstance().getPrimaryColor(colorEvent);

        //NORMAL STATE
        GradientDrawable shapeNormal = new GradientDrawable();
        shapeNormal.setShape(GradientDrawable.RECTANGLE);
        shapeNormal.setStroke(1, colorEventId);
        shapeNormal.setColor(colorEventId);

        //SELECTED STATE COLOR
        GradientDrawable shapeSelected = new GradientDrawable();
        shapeSelected.setShape(GradientDrawable.RECTANGLE);
        shapeSelected.setStroke(1, Color.GRAY);

        this.setTextColor(colorEventId);

        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(colorEventId, PorterDuff.Mode.SRC_IN));
            this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        StateListDrawable states = new StateListDrawable();

        states.addState(new int[]{-android.R.attr.state_pressed}, shapeNormal);
        if (isPressed()) {
            this.setTextColor(Color.GRAY);
        } else {
            this.setTextColor(colorEventId);
        }

        // This last call decides the text color, so the text is white whatever the pressed check
        // above chose.
        this.setTextColor(Color.WHITE);

        this.setBackground(states);
    }

    public void setBtnSelected(String colorEvent, Drawable drawable) {
        // Solid event-color rectangle set directly as background, so it looks the same in every
        // state; the drawable argument is not read.
        colorEventId = Styles.getInstance().getPrimaryColor(colorEvent);
        //SELECTED STATE COLOR
        GradientDrawable shapeSelected = new GradientDrawable();
        shapeSelected.setShape(GradientDrawable.RECTANGLE);
        shapeSelected.setColor(colorEventId);
        this.setTextColor(Color.WHITE);
        this.setBackground(shapeSelected);
    }

    //SAME AS setColor BUT WITH A GIVEN COLOR
    public void setDrawableWithColor(int color, Drawable drawable) {

        //NORMAL STATE
        GradientDrawable shapeNormal = new GradientDrawable();
        shapeNormal.setShape(GradientDrawable.RECTANGLE);
        // Transparent idle outline, so a border appears only while pressed, as a gray 1px line.
        shapeNormal.setStroke(1, Color.TRANSPARENT);

        //SELECTED STATE COLOR
        GradientDrawable shapeSelected = new GradientDrawable();
        shapeSelected.setShape(GradientDrawable.RECTANGLE);
        shapeSelected.setStroke(1, Color.GRAY);

        this.setTextColor(color);

        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        StateListDrawable states = new StateListDrawable();

        states.addState(new int[]{android.R.attr.state_pressed}, shapeSelected);
        states.addState(new int[]{-android.R.attr.state_pressed}, shapeNormal);

        if (isPressed()) {
            this.setTextColor(Color.GRAY);
        } else {
            this.setTextColor(color);
        }

        this.setBackground(states);
    }


    //Left drawable from a resource, tinted with the event color
    public void setCompoundDrawablesWithIntrinsicBounds(int drawable, int color, int size, int padding, String colorEvent) {
        // Only the resource id and event key are used; the result of getDrawableColorEvent is not
        // kept, so the icon set here is the same object passed to it.
        Drawable drawableRes = getResources().getDrawable(drawable);
        Styles.getInstance().getDrawableColorEvent(drawableRes, colorEvent);
        this.setCompoundDrawablesWithIntrinsicBounds(drawableRes, null, null, null);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    public void setImageColorDrawable(Drawable background, int color) {
        // setTint alters the supplied drawable object itself before it becomes the background.
        background.setTint(color);
        this.setBackground(background);
    }

    public void setVisibleByPrivileges(boolean permissionPrivileged) {
        if (permissionPrivileged) {
            this.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in its layout, unlike GONE in the method below.
            this.setVisibility(View.INVISIBLE);
        }
    }

    public void setVisibleByPrivilegesAndArrangePanel(boolean privileged, CustomButtom customButtom) {
        if (privileged) {
            this.setVisibility(View.VISIBLE);
        } else {
            // GONE frees this button's space and the other button's weight becomes 8.3 to take it;
            // the cast throws ClassCastException unless that button has LinearLayout params.
            this.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customButtom.getLayoutParams();
            params.weight = 8.3f;
            customButtom.setLayoutParams(params);
        }
    }
}
