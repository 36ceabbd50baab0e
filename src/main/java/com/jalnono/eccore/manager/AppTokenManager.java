package com.jalnono.eccore.manager;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

/**
 * Details of this app and device, sent as JSON in the "X-App-Details" header of every request
 * (Utils.getHeaders, TokenRequest).
 */
public class AppTokenManager {

    /**
     * Id of this app on the platform, the same the configuration is asked with (apps/163).
     */
    public static final String APP_ID = "163";

    private static AppTokenManager instance;
    private final AppDetails token;

    public static synchronized AppTokenManager getInstance() {
        if (instance == null) instance = new AppTokenManager();
        return instance;
    }

    private AppTokenManager() {
        token = new AppDetails(APP_ID, "android", Build.VERSION.RELEASE, Build.MANUFACTURER + " " + Build.MODEL);
    }

    public AppDetails getToken() {
        return token;
    }

    /**
     * The object serialized into the header.
     */
    public static class AppDetails {
        @SerializedName("app_id")
        final String appId;
        @SerializedName("platform")
        final String platform;
        @SerializedName("os_version")
        final String osVersion;
        @SerializedName("device")
        final String device;

        AppDetails(String appId, String platform, String osVersion, String device) {
            this.appId = appId;
            this.platform = platform;
            this.osVersion = osVersion;
            this.device = device;
        }
    }
}
