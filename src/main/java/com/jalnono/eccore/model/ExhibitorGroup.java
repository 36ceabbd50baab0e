package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A group of the exhibitor filter (ExhibitorsFilterGroup); its categories refer to it by
 * groupId.
 */
public class ExhibitorGroup {

    @SerializedName("group_id")
    String groupId;
    @SerializedName("name")
    String name;

    public ExhibitorGroup() {
    }

    public ExhibitorGroup(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
