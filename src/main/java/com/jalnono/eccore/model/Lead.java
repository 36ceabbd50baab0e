/*
 * Holds a saved lead as read by Gson, linking an attendee and a user with a rate and a note;
 * getNote returns an empty string for a missing note.
 */
package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

public class Lead {
  @SerializedName("attendee_id")
  String attendeeId;
  /**
   * Has no annotation, accessors or constructor argument, so only Gson, matching the field name
   * eventId, can set it.
   */
  String eventId;
  @SerializedName("id")
  String id;
  @SerializedName("rate")
  String rate;
  @SerializedName("note")
  String note;
  @SerializedName("user_id")
  String userId;

  public Lead() {
  }

  public String getAttendeeId() {
    return attendeeId;
  }

  public String getId() {
    return id;
  }

  public String getNote() {
    return note == null ? "" : note;
  }

  public String getRate() {
    return rate;
  }

  public String getUserId() {
    return userId;
  }

  public void setAttendeeId(String attendeeId) {
    this.attendeeId = attendeeId;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public void setRate(String rate) {
    this.rate = rate;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Argument order is id, userId, attendeeId, rate, note, which differs from the field order.
   */
  public Lead(String id, String userId, String attendeeId, String rate, String note) {
    this.id = id;
    this.userId = userId;
    this.attendeeId = attendeeId;
    this.rate = rate;
    this.note = note;
  }
}
