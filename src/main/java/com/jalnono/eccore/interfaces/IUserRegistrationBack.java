package com.jalnono.eccore.interfaces;

import android.content.Context;

/**
 * Asked to take the user to the login / registration screen.
 */
public interface IUserRegistrationBack {

    void onUserRegistrationRequest(Context context);

    void onUserRegistrationRequestWithEventId(Context context, String eventId);
}
