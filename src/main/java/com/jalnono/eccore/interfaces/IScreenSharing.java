package com.jalnono.eccore.interfaces;

/**
 * Tap on the screen-sharing card of a meeting.
 */
public interface IScreenSharing {

    void onScreenSharingClicked();
}
