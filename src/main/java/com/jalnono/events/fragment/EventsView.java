package com.jalnono.events.fragment;

/**
 * The event list screen, told by its adapter whether the list is empty.
 */
public interface EventsView {

    /**
     * Shows the no-results view when visible is true, hides it otherwise.
     */
    void refreshNoView(boolean visible);
}
