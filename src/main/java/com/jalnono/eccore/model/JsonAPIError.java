/*
 * Wraps the list of error details that Gson reads from an errors key; getError returns null if
 * that key is absent.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class JsonAPIError {
    @SerializedName("errors")
    ArrayList<JsonAPIErrorDetail> error;

    public ArrayList<JsonAPIErrorDetail> getError() {
        return error;
    }

    public void setError(ArrayList<JsonAPIErrorDetail> error) {
        this.error = error;
    }

    public JsonAPIError(ArrayList<JsonAPIErrorDetail> error) {
        this.error = error;
    }

    public JsonAPIError() {
    }
}
