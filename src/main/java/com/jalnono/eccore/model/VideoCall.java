package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video call (GET videocalls/{id}): the session to join and what the user sees of it. Travels
 * between the meet screens as the "videocall" extra.
 */
public class VideoCall implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("video_call_session_config")
    private VideoCallSessionConfig videoCallSessionConfig;
    @SerializedName("video_call_user_config")
    private VideoCallUserConfig videoCallUserConfig;

    public String getId() {
        return id;
    }

    public VideoCallSessionConfig getVideoCallSessionConfig() {
        return videoCallSessionConfig;
    }

    public VideoCallUserConfig getVideoCallUserConfig() {
        return videoCallUserConfig;
    }

    /**
     * The session every member of the call joins.
     */
    public static class VideoCallSessionConfig implements Serializable {
        @SerializedName("session_id")
        private String sessionId;
        @SerializedName("event_id")
        private String eventId;

        public String getSessionId() {
            return sessionId;
        }

        public String getEventId() {
            return eventId;
        }
    }

    /**
     * What belongs to the user in the call: its title and his token for the session.
     */
    public static class VideoCallUserConfig implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("token")
        private String token;

        public String getTitle() {
            return title;
        }

        public String getToken() {
            return token;
        }
    }
}
