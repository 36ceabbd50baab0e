package com.jalnono.eccore.base;

import java.io.Serializable;

/**
 * Base of the API models: helpers their getters use to hand out "" instead of missing values.
 */
public class BaseModel implements Serializable {

    /**
     * null gives "".
     */
    public String checkforNull(String value) {
        return value == null ? "" : value;
    }

    /**
     * A missing link gives "": null, blank and the text "null" (as some answers send it). Other
     * values are returned trimmed.
     */
    public String nonullLink(String link) {
        if (link == null) {
            return "";
        }
        String trimmed = link.trim();
        if (trimmed.isEmpty() || trimmed.equalsIgnoreCase("null")) {
            return "";
        }
        return trimmed;
    }
}
