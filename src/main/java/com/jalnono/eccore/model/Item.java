/*
 * Describes one configurable entry: title, colors, icon, width, an action with its object, privacy
 * and visit flags, order, and lists of delegate-category and ticket rights. Gson fills it from
 * JSON. The fifteen-argument constructor rebuilds it from plain strings and accepts the two rights
 * lists in the text form that getAllDelegateRightsAsString and getTicektRightsAsString produce. An
 * optional nested Item under the selected key supplies an alternate title and icon, and several
 * getters substitute defaults for null values.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Item implements Serializable {
    @SerializedName("color")
    String titleColor;
    @SerializedName("backgorund_color")
    String backgorundColor;
    @SerializedName("title")
    String title;
    @SerializedName("icon_image")
    String icon;
    @SerializedName("width")
    String width;
    @SerializedName("action")
    private String action;
    @SerializedName("object")
    String object;
    @SerializedName("is_private")
    boolean isPrivate;
    @SerializedName("order")
    int order;
    /**
     * configColor, secondTitle and secondImage carry no annotation, so Gson binds them by field
     * name; configColor is the fallback used by getTitleColor.
     */
    String configColor;
    String secondTitle;
    String secondImage;
    @SerializedName("id")
    String id;
    @SerializedName("is_visited")
    boolean isVisited;
    @SerializedName("delegate_categories_rights")
    ArrayList<String> allDelegateRights;
    @SerializedName("ticket_rights")
    ArrayList<String> allTicketRights;
    /**
     * Nested Item from the selected key; when present it overrides secondTitle and secondImage in
     * getSecondTitle and getSecondIcon.
     */
    @SerializedName("selected")
    Item secondStatus;
    private Tabs tab;
    HashMap<String, Boolean> hmTicketRights = new HashMap<>();
    HashMap<String, Boolean> hmDelegateRights = new HashMap<>();

    public String getAction() {
        return action != null ? action : "";
    }

    /**
     * When no rights were set, returns a fresh one-element list holding the string null, so adding
     * to that list does not update the item. Otherwise it returns the stored list itself, and a
     * caller's changes to it are visible here.
     */
    public ArrayList<String> getAllDelegateRights() {
        ArrayList<String> nullArray = new ArrayList<>();
        if (allDelegateRights == null) {
            nullArray.add("null");
            return nullArray;
        }
        return allDelegateRights;
    }

    /**
     * Produces the text the constructor accepts: the word null when unset, or the list's toString
     * form such as [a, b].
     */
    public String getAllDelegateRightsAsString() {
        if (allDelegateRights == null) return "null";
        return allDelegateRights.toString();
    }

    public ArrayList<String> getAllTicketRights() {
        ArrayList<String> nullArray = new ArrayList<>();
        if (allTicketRights == null) {
            nullArray.add("null");
            return nullArray;
        }
        return allTicketRights;
    }

    public String getBackgorundColor() {
        return backgorundColor;
    }

    public String getConfigColor() {
        return configColor;
    }

    public String getIcon() {
        // Replaces a null icon with an empty string and stores it, so this getter also writes the
        // field.
        if (icon == null) icon = "";
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getObject() {
        return object;
    }

    public int getOrder() {
        return order;
    }

    public String getSecondIcon() {
        // Prefers the nested item's icon, which getIcon never returns as null and which it also
        // writes back on that item. Without a nested item, falls back to secondImage, which may be
        // null.
        if (secondStatus == null) return secondImage;
        return secondStatus.getIcon();
    }

    public Item getSecondStatus() {
        return secondStatus;
    }

    public String getSecondTitle() {
        // Reads the nested item's title field directly rather than through getTitle, so a null
        // title there comes back as null.
        if (secondStatus == null) return secondTitle;
        return secondStatus.title;
    }

    public Tabs getTab() {
        return tab;
    }

    public String getTicektRightsAsString() {
        if (allTicketRights == null) return "null";
        return allTicketRights.toString();
    }

    public String getTitle() {
        // Null and empty are treated alike, so the result is never null.
        return title == null || title.equals("") ? "" : title;
    }

    public String getTitleColor() {
        // Falls back to configColor when the title color is null or empty, so a JSON color of an
        // empty string yields configColor.
        return titleColor == null || titleColor.equals("") ? configColor : titleColor;
    }

    public String getWidth() {
        // A null width reads as 0, but the empty string set by the no-argument constructor is
        // returned as is.
        return width == null ? "0" : width;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isVisited() {
        return isVisited;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAllDelegateRights(ArrayList<String> allDelegateRights) {
        this.allDelegateRights = allDelegateRights;
    }

    public void setAllTicketRights(ArrayList<String> allTicketRights) {
        this.allTicketRights = allTicketRights;
    }

    public void setBackgorundColor(String backgorundColor) {
        this.backgorundColor = backgorundColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setSecondStatus(Item secondStatus) {
        this.secondStatus = secondStatus;
    }

    public void setTabInfo(Tabs tab) {
        this.tab = tab;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setVisited(boolean visited) {
        isVisited = visited;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Both rights arguments must be non-null, because contains is called on them.
     */
    public Item(String titleColor, String backgorundColor, String title, String icon, String width, String action, String object, boolean isPrivate, int order, String configColor, String secondTitle, String allDelegateRights, String allTicketRights, String secondImage, String id) {
        this.titleColor = titleColor;
        this.backgorundColor = backgorundColor;
        this.title = title;
        this.icon = icon;
        this.width = width;
        this.action = action;
        this.object = object;
        this.isPrivate = isPrivate;
        this.order = order;
        this.configColor = configColor;
        this.secondTitle = secondTitle;
        this.secondImage = secondImage;
        this.id = id;
        // Rights arrive as the toString() form of a list, e.g. "[a, b]"
        if (!allDelegateRights.contains("null")) {
            // Any text containing null, including the marker from the AsString getters, leaves the
            // list null. Otherwise spaces and brackets are stripped and the rest is split on
            // commas, so [a, b] becomes a and b. Spaces inside a right's name are removed too, and
            // [] yields a single empty-string element.
            this.allDelegateRights = new ArrayList<>(Arrays.asList(allDelegateRights.replace(" ", "").replace("[", "").replace("]", "").trim().split(",")));
        }
        if (!allTicketRights.contains("null")) {
            this.allTicketRights = new ArrayList<>(Arrays.asList(allTicketRights.replace(" ", "").replace("[", "").replace("]", "").trim().split(",")));
        }
    }

    /**
     * Sets every string to empty and marks the item private; the rights lists and secondStatus
     * stay null, so the rights getters return the null marker.
     */
    public Item() {
        this.titleColor = "";
        this.backgorundColor = "";
        this.title = "";
        this.icon = "";
        this.width = "";
        this.action = "";
        this.object = "";
        this.isPrivate = true;
        this.order = 0;
        this.configColor = "";
        this.secondTitle = "";
        this.secondImage = "";
        this.id = "";
    }
}
