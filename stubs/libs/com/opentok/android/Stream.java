// Stand-in for the OpenTok Android SDK (not served by the registry): only the members this app calls.
package com.opentok.android;

import java.util.Date;

/**
 * A media stream published to a session: a plain holder of what the session reported.
 */
public class Stream {

    public enum StreamVideoType {
        StreamVideoTypeCamera(1),
        StreamVideoTypeScreen(2),
        StreamVideoTypeCustom(3);

        private final int type;

        StreamVideoType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private final String streamId;
    private final String name;
    private final StreamVideoType streamVideoType;
    /**
     * These are fixed when the stream is built. The SDK's Stream changes them as the publisher
     * turns video or audio on and off, and it also reports its session and connection.
     */
    private final boolean hasVideo;
    private final boolean hasAudio;
    private final Date creationTime;

    public Stream(String streamId, String name, StreamVideoType streamVideoType, boolean hasVideo, boolean hasAudio, Date creationTime) {
        this.streamId = streamId;
        this.name = name;
        this.streamVideoType = streamVideoType;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.creationTime = creationTime;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public StreamVideoType getStreamVideoType() {
        return streamVideoType;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public Date getCreationTime() {
        return creationTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Stream && streamId != null && streamId.equals(((Stream) o).streamId);
    }

    @Override
    public int hashCode() {
        return streamId == null ? 0 : streamId.hashCode();
    }
}
