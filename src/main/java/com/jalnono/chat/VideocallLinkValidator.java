package com.jalnono.chat;

import android.app.Activity;
import android.net.Uri;

/**
 * Tells whether a link written in a chat is a video-call room (Whereby: https://<sub>.whereby.com/<room>),
 * which the app opens in its own web view instead of the browser.
 */
public class VideocallLinkValidator {

    private static final String VIDEOCALL_HOST = "whereby.com";

    private final Activity context;
    private final String url;

    public VideocallLinkValidator(Activity context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * @return TRUE for an http(s) link to a room of the video-call host, FALSE otherwise
     */
    public Boolean execute() {
        if (url == null) {
            return Boolean.FALSE;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null || !(scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("http"))) {
            return Boolean.FALSE;
        }
        host = host.toLowerCase();
        boolean isVideocallHost = host.equals(VIDEOCALL_HOST) || host.endsWith("." + VIDEOCALL_HOST);
        String path = uri.getPath();
        return isVideocallHost && path != null && path.length() > 1;
    }
}
