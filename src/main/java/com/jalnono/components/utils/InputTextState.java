package com.jalnono.components.utils;

/**
 * Look of an input field: plain, focused, in error or disabled.
 */
public enum InputTextState {
    NONE,
    FOCUS,
    ERROR,
    DISABLED
}
