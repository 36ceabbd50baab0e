package com.jalnono.eccore.interfaces;

import android.content.Context;

/**
 * Outcome of the sign-in to the chat backend (Firebase).
 */
public interface IChatLoggin {

    void onChatLoggedOK(Context context);

    void onChatLoggedKO();

    void onTokenGot(String token);
}
