package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "errors" list of an API error body, e.g. {"detail":"Session is full"}.
 */
public class JsonAPIErrorDetail {
    @SerializedName("detail")
    String detail;

    public JsonAPIErrorDetail() {
    }

    public String getDetail() {
        return detail;
    }
}
