package com.jalnono.eccore.interfaces;

import android.app.Activity;

import java.io.Serializable;

/**
 * Opens a video meeting. Travels inside intents (extra "MEET_ROUTER"), hence Serializable.
 */
public interface IMeetRouter extends Serializable {

    void onShowMeet(Activity activity, String targetUserKey, int meetFrom, String userKey, String eventId);
}
