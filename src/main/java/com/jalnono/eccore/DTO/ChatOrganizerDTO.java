/*
 * Serializable record of a message tied to a topic, with a user string, a topic id and a boolean
 * flag. Setters and the constructor store values exactly as given; only the message and timestamp
 * getters adjust values on the way out.
 */
package com.jalnono.eccore.DTO;

import java.io.Serializable;

public class ChatOrganizerDTO implements Serializable {
    private String message;
    private boolean real;
    private Long timeStamp;
    private String topic;
    private Long topic_id;
    private String user;

    public String getMessage() {
        // Null is replaced by an empty string and written back, so after the first call the field
        // itself is no longer null.
        if(message == null){
            message = "";
        }
        return message;
    }

    public Long getTimeStamp() {
        // Returns the stored value times 1000, e.g. 1700000000 becomes 1700000000000, and null
        // passes through; the setter stores unscaled, so feeding a get result back into
        // setTimeStamp multiplies again on the next read.
        return timeStamp != null ? Long.valueOf(timeStamp*1000L) : timeStamp;
    }

    public String getTopic() {
        return topic;
    }


    public Long getTopic_id() {
        return topic_id;
    }

    public String getUser() {
        return user;
    }

    public boolean isReal() {
        return real;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReal(boolean real) {
        this.real = real;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopic_id(Long topic_id) {
        this.topic_id = topic_id;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public ChatOrganizerDTO(String message, boolean real, Long timeStamp, String topic, Long topic_id, String user) {
        this.message = message;
        this.real = real;
        this.timeStamp = timeStamp;
        this.topic = topic;
        this.topic_id = topic_id;
        this.user = user;
    }

    public ChatOrganizerDTO() {
    }
}
