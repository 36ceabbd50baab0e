package com.jalnono.eccore.model;

/**
 * Audio level reported for one stream of a video meeting (0..1), used to highlight who speaks.
 */
public class AudioLevel {

    private final String streamId;
    private final float value;
    private final boolean fromPublisher;

    public AudioLevel(String streamId, float value, boolean fromPublisher) {
        this.streamId = streamId;
        this.value = value;
        this.fromPublisher = fromPublisher;
    }

    public String getStreamId() {
        return streamId;
    }

    public float getValue() {
        return value;
    }

    /**
     * true for this device's own stream.
     */
    public boolean isFromPublisher() {
        return fromPublisher;
    }
}
