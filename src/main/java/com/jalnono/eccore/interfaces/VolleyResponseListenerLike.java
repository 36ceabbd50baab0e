package com.jalnono.eccore.interfaces;

/**
 * Result of a favourite (like) call: the parsed object, the item type and the id of the item.
 */
public interface VolleyResponseListenerLike {

    void onResponse(Object response, int typeItem, String resourceId);

    void onError(String error);
}
