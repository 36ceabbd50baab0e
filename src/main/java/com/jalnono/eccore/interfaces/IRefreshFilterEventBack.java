package com.jalnono.eccore.interfaces;

/**
 * Asked to show the event list again with a time filter (0 all, 1 past, 2 incoming).
 */
public interface IRefreshFilterEventBack {

    void onRefreshRequest(int filter);
}
