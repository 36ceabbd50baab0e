package com.jalnono.eccore.model;

/**
 * An id and a display name: one group or one category of the exhibitor filter.
 */
public class Dupla {

    String id;
    String name;

    public Dupla(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name, so a Dupla shows as its label in plain adapters.
     */
    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
