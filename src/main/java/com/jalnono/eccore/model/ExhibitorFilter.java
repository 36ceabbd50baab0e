package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of the exhibitor categories call: the filter groups and their categories.
 */
public class ExhibitorFilter {

    @SerializedName("groups")
    ArrayList<ExhibitorGroup> groups;
    @SerializedName("categories")
    ArrayList<ExhibitorCategory> categories;

    public ExhibitorFilter() {
    }

    public ExhibitorFilter(ArrayList<ExhibitorGroup> groups, ArrayList<ExhibitorCategory> categories) {
        this.groups = groups;
        this.categories = categories;
    }

    /**
     * Never null: a missing key gives an empty list.
     */
    public ArrayList<ExhibitorGroup> getGroups() {
        if (groups == null)
            groups = new ArrayList<>();
        return groups;
    }

    public void setGroups(ArrayList<ExhibitorGroup> groups) {
        this.groups = groups;
    }

    /**
     * Never null: a missing key gives an empty list.
     */
    public ArrayList<ExhibitorCategory> getCategories() {
        if (categories == null)
            categories = new ArrayList<>();
        return categories;
    }

    public void setCategories(ArrayList<ExhibitorCategory> categories) {
        this.categories = categories;
    }
}
