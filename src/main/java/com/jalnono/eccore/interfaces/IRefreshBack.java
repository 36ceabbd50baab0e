package com.jalnono.eccore.interfaces;

/**
 * Asked to reload what a screen shows.
 */
public interface IRefreshBack {

    void onRefreshRequest();
}
