package com.jalnono.meet;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * The user's side of a meet session: the publisher (his camera preview and microphone) and the
 * session he joined. It keeps what he publishes; the preview is the surface the camera draws on.
 */
public class MeetConnection {

    private final String sessionId;
    private TextureView publisherView;
    private boolean connected = false;
    private boolean publishVideo = false;
    private boolean publishAudio = false;
    private boolean capturing = false;
    private boolean frontCamera = true;

    public MeetConnection(Context context, String sessionId) {
        this.sessionId = sessionId;
        this.publisherView = new TextureView(context);
    }

    public String getSessionId() {
        return sessionId;
    }

    public void connect() {
        connected = true;
        capturing = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
        capturing = false;
        publishVideo = false;
        publishAudio = false;
    }

    /**
     * The camera preview of the publisher.
     */
    public View getPublisherView() {
        return publisherView;
    }

    /**
     * Starts the camera capture again (after a pause, or before the lobby takes the camera back).
     */
    public void restartVideoCapturer() {
        capturing = true;
    }

    public void pauseVideoCapture() {
        capturing = false;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void swapCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean isPublishingVideo() {
        return publishVideo;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean isPublishingAudio() {
        return publishAudio;
    }
}
