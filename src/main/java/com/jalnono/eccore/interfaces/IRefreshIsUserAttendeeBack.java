package com.jalnono.eccore.interfaces;

import android.content.Context;

/**
 * Answer of the "is the logged user an attendee of this event" check (ORMUser
 * statusOfUserForThisEvent). The request code and argument given with the check come back
 * unchanged, so the caller can resume the action it was about to do.
 */
public interface IRefreshIsUserAttendeeBack {

    /**
     * The check ended: isAttendee tells whether the user may go on.
     */
    void onRefreshRequest(Boolean isAttendee, int requestCode, Object argument);

    /**
     * The user may not go on: status 0 means no user is logged, 1 that the user is not an
     * attendee of the event.
     */
    void onRefreshRequestIsNotUser(int status, Context context);
}
