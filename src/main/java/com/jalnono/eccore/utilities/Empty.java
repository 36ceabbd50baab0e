package com.jalnono.eccore.utilities;

import android.content.Context;

import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;

/**
 * Listeners that ignore what they are told, for callers that do not wait for the answer
 * (ToggleFavouriteUserUseCase's favourite toggle).
 */
public final class Empty {

    public static final VolleyResponseListenerLike responseListener = new VolleyResponseListenerLike() {
        @Override
        public void onResponse(Object response, int typeItem, String resourceId) {
        }

        @Override
        public void onError(String error) {
        }
    };

    public static final IUserRegistrationBack backListener = new IUserRegistrationBack() {
        @Override
        public void onUserRegistrationRequest(Context context) {
        }

        @Override
        public void onUserRegistrationRequestWithEventId(Context context, String eventId) {
        }
    };

    private Empty() {
    }
}
