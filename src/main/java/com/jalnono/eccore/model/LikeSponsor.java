/*
 * Like record for a sponsor: the sponsor id, plus an optional status that Gson maps from the key
 * "status".
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class LikeSponsor {
    @SerializedName("sponsor_id")
    String sponsor_id;
    String status;

    public LikeSponsor(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public LikeSponsor(String sponsor_id, String status) {
        this.sponsor_id = sponsor_id;
        this.status = status;
    }

    public String getSponsorId() {
        return sponsor_id;
    }

    public String getStatus() {
        return status;
    }

    public void setSponsorId(String sponsor_id) {
        this.sponsor_id = sponsor_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
