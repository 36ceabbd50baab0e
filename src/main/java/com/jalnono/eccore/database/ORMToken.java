package com.jalnono.eccore.database;

import android.content.Context;

import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.utilities.Preferences;

/**
 * The API's access and refresh token (oauth/token/). They are kept in Preferences under "token"
 * and "refresh", which Preferences writes to its encrypted store.
 */
public class ORMToken extends ORMbase {

    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH = "refresh";

    private static ORMToken ourInstance = new ORMToken();

    private ORMToken() {
    }

    public static ORMToken getInstance(Context context) {
        ORMbase.context = context;
        return ourInstance;
    }

    /**
     * The access token, "" when none is stored.
     */
    public String getToken() {
        return Preferences.getString(KEY_TOKEN, "", context);
    }

    /**
     * The refresh token, "" when none is stored.
     */
    public String getRefreshToken() {
        return Preferences.getString(KEY_REFRESH, "", context);
    }

    /**
     * Stores both tokens of the answer. A token without a refresh token keeps the stored one.
     */
    public void insertToken(Token token) {
        Preferences.put(KEY_TOKEN, token.getAccessToken(), context);
        if (token.getRefreshToken() != null && !token.getRefreshToken().isEmpty()) {
            Preferences.put(KEY_REFRESH, token.getRefreshToken(), context);
        }
    }
}
