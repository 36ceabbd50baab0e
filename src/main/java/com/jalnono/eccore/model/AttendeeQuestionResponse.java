/*
 * Pairs a user id with the list of option strings that user chose. The no-arg constructor leaves
 * both fields null until set.
 */
package com.jalnono.eccore.model;

import java.util.ArrayList;

public class AttendeeQuestionResponse {

    /**
     * Stored as passed in; any change to the caller's list shows through here.
     */
    ArrayList<String> optionResponses;
    String userId;

    public ArrayList<String> getOptionResponses() {
        return optionResponses;
    }

    public void setOptionResponses(ArrayList<String> optionResponses) {
        this.optionResponses = optionResponses;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public AttendeeQuestionResponse(ArrayList<String> optionResponses, String userId) {
        this.optionResponses = optionResponses;
        this.userId = userId;
    }

    public AttendeeQuestionResponse() {
    }
}
