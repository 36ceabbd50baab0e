/*
 * Solid-color drawable that marks itself stateful so its view passes it state sets. It scans each
 * set for the pressed flag and calls the subclass hook only when that flag flips, so repeated
 * updates with the same value produce no callback.
 */
package com.jalnono.eccore.customviews;

import android.graphics.drawable.ColorDrawable;

/**
 * <p>
 * A {@link ColorDrawable} that tracks the pressed state and reports changes through {@link #onIsPressed(boolean)}.
 * </p>
 */
public abstract class ChatMessageStateDrawable extends ColorDrawable {

    /**
     * Last pressed value seen; it starts false, so an initial unpressed state set triggers no
     * callback.
     */
    private boolean mPressed;

    public ChatMessageStateDrawable(int color) {
        super(color);
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        boolean pressed = isPressed(stateSet);
        if (mPressed != pressed) {
            mPressed = pressed;
            onIsPressed(pressed);
        }
        return true;
    }

    @Override
    public boolean setState(int[] stateSet) {
        return super.setState(stateSet);
    }

    protected abstract void onIsPressed(boolean pressed);

    private boolean isPressed(int[] stateSet) {
        // A null state set counts as not pressed.
        if (stateSet != null) {
            for (int state : stateSet) {
                if (state == android.R.attr.state_pressed) {
                    return true;
                }
            }
        }
        return false;
    }


}
