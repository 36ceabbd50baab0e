package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answer of an attendee's registration form: the question and what he answered. Kept in
 * registrationTable under the attendee id.
 */
public class Registration implements Serializable {

    @SerializedName("id")
    private String id;
    @SerializedName("question")
    private String question;
    @SerializedName("type")
    private String type;
    @SerializedName("language")
    private String language;
    @SerializedName("response")
    private String response;

    public Registration() {
    }

    public Registration(String id, String question, String type, String language, String response) {
        this.id = id;
        this.question = question;
        this.type = type;
        this.language = language;
        this.response = response;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Never null: an unanswered question gives "".
     */
    public String getResponse() {
        return response == null ? "" : response;
    }
}
