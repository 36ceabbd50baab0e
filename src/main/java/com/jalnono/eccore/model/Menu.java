/*
 * Menu configuration read from JSON: a list of items under "items" and a Config under "config".
 * The tabs list is annotated with Firebase's Exclude, and no getter or setter here reads or writes
 * it.
 */
package com.jalnono.eccore.model;

import android.database.Cursor;

import com.jalnono.eccore.base.BaseModel;
import com.jalnono.eccore.interfaces.IDTO;
import com.google.firebase.database.Exclude;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Menu extends BaseModel implements Serializable, IDTO {
    @SerializedName("items")
    ArrayList <Item> itemList;
    @SerializedName("config")
    Config config;
    /**
     * Exclude affects the Firebase database mapping only; Gson ignores that annotation.
     */
    @Exclude
    ArrayList<Tabs> tabs;

    public Menu() {
    }

    public Menu(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }

    public Config getConfig() {
        return config;
    }

    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }



    public ArrayList<Item> getItemList() {
        return itemList;
    }



    public void setConfig(Config config) {
        this.config = config;
    }


    public void setItemList(ArrayList<Item> itemList) {
        this.itemList = itemList;
    }



}
