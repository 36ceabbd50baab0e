/*
 * User note attached to a resource, identified by resource type and id. Response fields code, msg
 * and status come from the same JSON. The getters for id, note and user_id pass the value through
 * checkforNull from BaseModel; the other getters return the raw field.
 */
package com.jalnono.eccore.model;

import android.content.Context;

import com.jalnono.eccore.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Note extends BaseModel {

    @SerializedName("id")
    String id;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("note")
    String note;
    @SerializedName("resource_type")
    String resource_type;
    @SerializedName("resource_id")
    String resource_id;
    /**
     * These two fields have no JSON key annotation and are set only through setContext and
     * setArrayList.
     */
    Context mContext;
    ArrayList<Note> mNotes;
    @SerializedName("code")
    String code;
    @SerializedName("msg")
    String msg;
    @SerializedName("status")
    String status;


    /**
     * Sets the note fields and the response fields code, msg and status.
     */
    public Note(String id, String user_id, String note, String resource_type, String resource_id, String code, String msg, String status) {
        this.id = id;
        this.user_id = user_id;
        this.note = note;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
        this.code = code;
        this.msg = msg;
        this.status = status;
    }

    public Note(String id, String user_id, String note, String resource_type, String resource_id) {
        this.id = id;
        this.user_id = user_id;
        this.note = note;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
    }

    /**
     * Only the text and the target resource are set; id, user_id and the response fields stay
     * null.
     */
    public Note(String note, String resource_type, String resource_id) {
        this.note = note;
        this.resource_type = resource_type;
        this.resource_id = resource_id;
    }

    public String getCode() {
        return code;
    }

    public Context getContext() {
        return mContext;
    }

    public String getId() {
        return checkforNull(id);
    }

    public String getMsg() {
        return msg;
    }

    public String getNote() {
        return checkforNull(note);
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getResource_type() {
        return resource_type;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return checkforNull(user_id);
    }

    /**
     * Copies into a fresh list, so later changes to the caller's list do not show here. A null
     * argument throws a NullPointerException from addAll.
     */
    public void setArrayList(ArrayList<Note> notes) {
        mNotes = new ArrayList<>();
        mNotes.addAll(notes);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setResource_id(String resource_id) {
        this.resource_id = resource_id;
    }

    public void setResource_type(String resource_type) {
        this.resource_type = resource_type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


}
