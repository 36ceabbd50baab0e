/*
 * Holds display settings for a screen as Gson-mapped strings: header and background images,
 * spacing, background colour and tint colour. Only the background colour getter applies a default;
 * the other getters return whatever was mapped, null included.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Config implements Serializable {

    @SerializedName("header_image")
    String headerImage;
    @SerializedName("spacing")
    String spacing;
    @SerializedName("background_color")
    String backgorundColor;
    @SerializedName("background_image")
    String backgroundImage;
    @SerializedName("color")
    String tintColor;

    public String getBackgorundColor() {
        // On the first read of a null value, writes the fallback into the field, so later reads,
        // and any serialization after that read, carry the same fallback string.
        if (backgorundColor == null)
            backgorundColor = "#ff000000";
        return backgorundColor;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public String getSpacing() {
        return spacing;
    }

    public String getTintColor() {
        return tintColor;
    }

    public void setBackgorundColor(String backgorundColor) {
        this.backgorundColor = backgorundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public void setTintColor(String tintColor) {
        this.tintColor = tintColor;
    }

    /*constructors*/
    public Config(String headerImage, String spacing, String backgorundColor, String tintColor, String backgroundImage) {
        this.headerImage = headerImage;
        this.spacing = spacing;
        // The parameter order puts tintColor before backgroundImage, unlike the field order.
        this.backgorundColor = backgorundColor;
        this.backgroundImage = backgroundImage;
        this.tintColor = tintColor;
    }

    public Config() {

    }

}
