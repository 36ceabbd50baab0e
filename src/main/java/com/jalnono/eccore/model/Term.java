package com.jalnono.eccore.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A legal term (conditions, privacy...) the user has to accept, of the app or of one event.
 * accepted is kept as the text "true" / "false".
 */
public class Term implements Serializable {

    @SerializedName("id")
    String id;
    @SerializedName("type")
    String type;
    @SerializedName("event_id")
    String eventId;
    @SerializedName("event_title")
    String eventTitle;
    @SerializedName("message")
    String message;
    @SerializedName("content")
    String content;
    @SerializedName("accepted")
    String accepted;

    public Term() {
    }

    public Term(String id, String type, String eventId, String eventTitle, String message, String content, String accepted) {
        this.id = id;
        this.type = type;
        this.eventId = eventId;
        this.eventTitle = eventTitle;
        this.message = message;
        this.content = content;
        this.accepted = accepted;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * "" when the term belongs to no event.
     */
    public String getEventTitle() {
        return eventTitle == null ? "" : eventTitle;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    /**
     * "true" once accepted; null reads as "false".
     */
    public String getAccepted() {
        return accepted == null ? "false" : accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    /**
     * Answer of OPTIONS users/{id}/terms: whether the user still has terms to accept.
     */
    public static class NeedAcceptTerms {
        @SerializedName("pending")
        boolean pending;

        public boolean isPending() {
            return pending;
        }
    }

    /**
     * Answer of GET users/{id}/terms: the terms of the user.
     */
    public static class ListTerms {
        @SerializedName("data")
        ArrayList<Term> terms = new ArrayList<>();

        public ArrayList<Term> getTerms() {
            return terms == null ? new ArrayList<Term>() : terms;
        }
    }

    /**
     * Acceptance of one term, sent as the "terms" form value: {"id":"…","signature":"…"}.
     */
    public static class AcceptTerms {
        @SerializedName("id")
        String id;
        @SerializedName("signature")
        String signature;

        public AcceptTerms(Term term, String signature) {
            this.id = term.getId();
            this.signature = signature;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
