package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the share_url endpoints: {"url":"https://..."}.
 */
public class ShareUrl {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
