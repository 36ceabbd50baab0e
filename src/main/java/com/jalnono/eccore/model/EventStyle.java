/*
 * Carries the five colour strings of one event exactly as received, with no parsing or checking
 * here; turning them into colour values is left to the code that reads them.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Colours of one event, as "#rrggbb" strings (configTable columns co_main_color ...
 * co_barcolor_color). Any of them may be null; Styles then falls back to its defaults.
 */
public class EventStyle {

    /**
     * A malformed or missing value passes through unchanged to whoever parses it.
     */
    @SerializedName("main_color")
    String mainColor;
    @SerializedName("secondary_color")
    String secondaryColor;
    @SerializedName("background_color")
    String backgroundColor;
    @SerializedName("bartint_color")
    String barTintColor;
    /**
     * barColor and barTintColor come from separate keys, bar_color and bartint_color; mixing them
     * up swaps two colours on screen.
     */
    @SerializedName("bar_color")
    String barColor;

    public EventStyle() {
    }

    /**
     * Order follows the fields: main, secondary, background, bar tint, bar; all are Strings, so a
     * swap compiles unnoticed.
     */
    public EventStyle(String mainColor, String secondaryColor, String backgroundColor, String barTintColor, String barColor) {
        this.mainColor = mainColor;
        this.secondaryColor = secondaryColor;
        this.backgroundColor = backgroundColor;
        this.barTintColor = barTintColor;
        this.barColor = barColor;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBarTintColor() {
        return barTintColor;
    }

    public void setBarTintColor(String barTintColor) {
        this.barTintColor = barTintColor;
    }

    public String getBarColor() {
        return barColor;
    }

    public void setBarColor(String barColor) {
        this.barColor = barColor;
    }
}
