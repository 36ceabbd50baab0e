package com.jalnono.eccore.useCases.meet;

import android.net.Uri;

import java.util.List;

/**
 * Reads the meet (video call) id out of a meet link written in a chat. A meet link names the video
 * call as its last path segment after "meet" or "videocalls": https://app.example/meet/VC1 or
 * https://api.example/api/v2/videocalls/VC1.
 */
public class GetMeetIdFromValidURL {

    public GetMeetIdFromValidURL() {
    }

    /**
     * @return the meet id
     * @throws IllegalArgumentException when url is not a meet link
     */
    public String execute(String url) {
        if (url == null) {
            throw new IllegalArgumentException("no url");
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("http"))) {
            throw new IllegalArgumentException("not a web link: " + url);
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 2) {
            String parent = segments.get(segments.size() - 2);
            String meetId = segments.get(segments.size() - 1);
            if ((parent.equals("meet") || parent.equals("videocalls")) && !meetId.isEmpty()) {
                return meetId;
            }
        }
        throw new IllegalArgumentException("not a meet link: " + url);
    }
}
