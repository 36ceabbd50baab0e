/*
 * Models a questionnaire question with a title, a sort order and an insertion-ordered map of
 * options. getOptionsAsArray turns each map entry into an AttendeeQuestionOptions tagged with this
 * question's id, in map order. The id has no SerializedName, so it comes from an "id" key, a
 * constructor or setId. ListAttendeesQuestionDTO wraps a list of maps from key to question.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.interfaces.IListDTO;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttendeeQuestion {

    @SerializedName("title")
    String title;
    @SerializedName("order")
    int order;
    @SerializedName("options")
    LinkedHashMap<String, String> options;

    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public AttendeeQuestion(String id, String title, int order, LinkedHashMap<String, String> options) {
        this.title = title;
        this.order = order;
        this.options = options;
        this.id = id;
    }

    /**
     * Starts with an empty options map, so getOptionsAsArray returns an empty list instead of
     * failing.
     */
    public AttendeeQuestion(String id, String title, int order) {
        this.title = title;
        this.order = order;
        this.options = new LinkedHashMap<>();
        this.id = id;
    }

    /**
     * Leaves options null, so getOptionsAsArray throws NullPointerException until options are set.
     */
    public AttendeeQuestion() {
    }


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public LinkedHashMap<String, String> getOptions() {
        return options;
    }

    /**
     * Walks the LinkedHashMap in insertion order and passes value, key and question id, in that
     * order, to AttendeeQuestionOptions. For example, {"a": "Yes"} yields a single option built
     * from ("Yes", "a", id).
     */
    public ArrayList<AttendeeQuestionOptions> getOptionsAsArray() {
        ArrayList<AttendeeQuestionOptions> optionsArray = new ArrayList<>();

        Iterator it = getOptions().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            AttendeeQuestionOptions questionOptions = new AttendeeQuestionOptions((String) pair.getValue(), (String) pair.getKey(), id);
            optionsArray.add(questionOptions);
        }
        return optionsArray;

    }


    public void setOptions(LinkedHashMap<String, String> options) {
        this.options = options;
    }


    /**
     * Holds the list as given by its constructor; getListOfObjects ignores the class argument and
     * returns it.
     */
    public class ListAttendeesQuestionDTO implements IListDTO {

        ArrayList<Map<String, AttendeeQuestion>> attendeesQuestions;

        public ListAttendeesQuestionDTO(ArrayList<Map<String, AttendeeQuestion>> attendeesQuestions) {
            this.attendeesQuestions = attendeesQuestions;
        }

        public ArrayList<Map<String, AttendeeQuestion>> getAttendeesQuestions() {
            return attendeesQuestions;
        }

        public void setAttendeesQuestions(ArrayList<Map<String, AttendeeQuestion>> attendeesQuestions) {
            this.attendeesQuestions = attendeesQuestions;
        }

        @Override
        public ArrayList getListOfObjects(Class className) {
            return getAttendeesQuestions();
        }

        @Override
        public HashMap getHashOfObjects(Class className) {
            return null;
        }

    }
}
