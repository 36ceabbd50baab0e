/*
 * One row of menu items with a background image. getItemlist returns the items filtered by whether
 * personal entries should be shown.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Row implements Serializable {
    /**
     * The JSON key is spelled "backgorund_image" and must match the data exactly.
     */
    @SerializedName("backgorund_image")
    String backgroundImage;
    @SerializedName("items")
    ArrayList<Item> itemlist;

    public Row(String backgroundImage, ArrayList<Item> itemlist) {
        this.backgroundImage = backgroundImage;
        this.itemlist = itemlist;
    }

    /**
     * Builds a new list on each call. Items whose action is "my_favourites" or "my_schedule" are
     * kept only when ShowMyList is true, and all other items are always kept. For example, actions
     * [home, my_schedule] with false give [home]. Each item's action must be non-null, because
     * equals is called on it.
     */
    public ArrayList<Item> getItemlist(boolean ShowMyList) {

        ArrayList<Item> listRestric = new ArrayList<>();
        if (itemlist != null) {
            for (Item item : itemlist) {

                if (item.getAction().equals("my_favourites") && ShowMyList) {
                    listRestric.add(item);
                } else if (item.getAction().equals("my_schedule") && ShowMyList) {
                    listRestric.add(item);
                } else if (!item.getAction().equals("my_schedule") && !item.getAction().equals("my_favourites")) {
                    listRestric.add(item);
                }

            }
        }

        return listRestric;
    }
}
