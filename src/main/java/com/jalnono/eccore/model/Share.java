/*
 * Holds one share link of a resource as four strings set only in the constructor; with no setters,
 * a changed link needs a new instance, and Serializable lets the whole object be written out.
 */
package com.jalnono.eccore.model;

import java.io.Serializable;

/**
 * A share link of a resource, kept in shareTable under primKey ("attendee_7", "session_12" ...).
 */
public class Share implements Serializable {

    private String primKey;
    private String url;
    private String resourceId;
    private String resourceType;

    public Share(String primKey, String url, String resourceId, String resourceType) {
        this.primKey = primKey;
        this.url = url;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
    }

    public String getPrimKey() {
        return primKey;
    }

    public String getUrl() {
        return url;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResourceType() {
        return resourceType;
    }
}
