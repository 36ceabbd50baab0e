package com.jalnono.eccore.interfaces;

import java.util.ArrayList;

/**
 * Asked to show the exhibitors again filtered by the chosen category ids.
 */
public interface IRefreshFilterExhibitorsBack {

    void onRefreshRequest(ArrayList<String> filters);
}
