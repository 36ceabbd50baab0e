package com.jalnono.eccore.model;

/**
 * One option of a profile question: the text shown (value), the key sent back when it is
 * chosen, and the question it belongs to.
 */
public class AttendeeQuestionOptions {

    String value;
    String key;
    String questionId;

    public AttendeeQuestionOptions(String value, String key, String questionId) {
        this.value = value;
        this.key = key;
        this.questionId = questionId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * The text shown, so an option reads as its label in plain adapters.
     */
    @Override
    public String toString() {
        return value != null ? value : "";
    }
}
