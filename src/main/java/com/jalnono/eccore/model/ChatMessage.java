/*
 * Models one chat message (sender, text, timestamp, read flag and topic) and can fill itself from
 * a Firebase DataSnapshot in two layouts. In one layout the fields are nested under a
 * "lastMessage" child; in the other they sit directly on the snapshot. The no-argument constructor
 * and the setters let Firebase or callers build instances field by field. The topic getters go
 * through the inherited null check.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseModel;
import com.google.firebase.database.DataSnapshot;

public class ChatMessage extends BaseModel {


    private String id, user, message, topic , topicId;
    private long timeStamp;
    private boolean isRead;

    public ChatMessage() {
    }


    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTopic() {
        return checkforNull(topic);
    }

    public String getTopicId() {
        return checkforNull(topicId);
    }

    public String getUser() {
        return user;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public ChatMessage(String user, String message, long timeStamp, boolean isRead, String topic, String topicId) {
        this.user = user;
        this.message = message;
        this.timeStamp = timeStamp;
        this.isRead = isRead;
        this.topic = topic;
        this.topicId = topicId;
    }

    /**
     * Reads every field under the "lastMessage/" path, so the snapshot passed in is the parent
     * that holds a lastMessage child, not the message node itself.
     */
    public ChatMessage(DataSnapshot dataSnapshot) {
        this.user = Utils.checkObjectForNull(dataSnapshot.child("lastMessage/user").getValue());
        this.message = Utils.checkObjectForNull(dataSnapshot.child("lastMessage/message").getValue());
        this.timeStamp = Utils.getLongFromObject(dataSnapshot.child("lastMessage/timeStamp").getValue());
        // String.valueOf turns a stored Boolean true into "true"; Boolean.parseBoolean then gives
        // true only for "true" in any letter case, so any other resulting text gives false.
        this.isRead = Boolean.parseBoolean(Utils.checkForNull(String.valueOf(dataSnapshot.child("lastMessage/read").getValue())));
        this.topic = Utils.checkObjectForNull(dataSnapshot.child("lastMessage/topic").getValue());
        this.topicId = Utils.checkObjectForNull(dataSnapshot.child("lastMessage/topic_id").getValue());
    }


    /**
     * Type 0 reads the nested "lastMessage/" paths and type 1 reads the same keys at the snapshot
     * root; in both cases the read flag comes from the isRead argument, not from the snapshot. Any
     * other type leaves every field at its default (nulls, a zero timestamp and false) and ignores
     * isRead.
     */
    public ChatMessage(DataSnapshot dataSnapshot, boolean isRead, int type) {

        if (type == 0) {
            this.user = Utils.checkObjectForNull(dataSnapshot.child("lastMessage/user").getValue());
            this.message = Utils.checkObjectForNull(dataSnapshot.child("lastMessage/message").getValue());
            this.timeStamp = Utils.getLongFromObject(dataSnapshot.child("lastMessage/timeStamp").getValue());
            this.isRead = isRead;
            this.topic = Utils.checkObjectForNull(dataSnapshot.child("lastMessage/topic").getValue());
            this.topicId = Utils.checkObjectForNull(dataSnapshot.child("lastMessage/topic_id").getValue());
        } else if (type == 1) {
            this.user = Utils.checkObjectForNull(dataSnapshot.child("user").getValue());
            this.message = Utils.checkObjectForNull(dataSnapshot.child("message").getValue());
            this.timeStamp = Utils.getLongFromObject(dataSnapshot.child("timeStamp").getValue());
            this.isRead = isRead;
            this.topic = Utils.checkObjectForNull(dataSnapshot.child("topic").getValue());
            this.topicId = Utils.checkObjectForNull(dataSnapshot.child("topic_id").getValue());
        }


    }
}
