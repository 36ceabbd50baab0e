/*
 * A Gson-mapped pair of exhibitor id and visit time, both kept as Strings.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A stand the user visited in the exhibitor game (scanned its QR), and when.
 */
public class ExhibitorVisited {

    @SerializedName("exhibitor_id")
    String exhibitorId;
    /**
     * The time stays text as sent; any date parsing or sorting happens where it is read.
     */
    @SerializedName("visited_at")
    String visitedAt;

    public ExhibitorVisited() {
    }

    public ExhibitorVisited(String exhibitorId, String visitedAt) {
        this.exhibitorId = exhibitorId;
        this.visitedAt = visitedAt;
    }

    public String getExhibitorId() {
        return exhibitorId;
    }

    public void setExhibitorId(String exhibitorId) {
        this.exhibitorId = exhibitorId;
    }

    public String getVisitedAt() {
        return visitedAt;
    }

    public void setVisitedAt(String visitedAt) {
        this.visitedAt = visitedAt;
    }
}
