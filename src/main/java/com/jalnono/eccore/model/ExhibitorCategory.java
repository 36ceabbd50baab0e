/*
 * Holds one filter category as Gson maps it, linked to its group through groupId and to exhibitors
 * through categoryId.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of the exhibitor filter (ExhibitorsFilterCategory), inside the group groupId.
 * Exhibitors list the ids of their categories.
 */
public class ExhibitorCategory {

    /**
     * Holds the group's id, not a reference, so finding the group means matching it against
     * ExhibitorGroup.getGroupId.
     */
    @SerializedName("group_id")
    String groupId;
    /**
     * This is the id exhibitors list for their categories, read from the JSON key category_id.
     */
    @SerializedName("category_id")
    String categoryId;
    @SerializedName("name")
    String name;
    @SerializedName("description")
    String description;

    public ExhibitorCategory() {
    }

    /**
     * Four Strings in the order group, category, name, description; a swapped pair compiles.
     */
    public ExhibitorCategory(String groupId, String categoryId, String name, String description) {
        this.groupId = groupId;
        this.categoryId = categoryId;
        this.name = name;
        this.description = description;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
