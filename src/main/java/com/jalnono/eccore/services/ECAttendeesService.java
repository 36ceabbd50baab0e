package com.jalnono.eccore.services;

import android.content.Context;

import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.UidClass;
import com.jalnono.eccore.request.AttendeeRequest;

/**
 * Attendee requests of an event. The answers are stored through the ORMAttendee listeners, and
 * errors go through the ORM error listener, which also renews a token the API no longer accepts.
 */
public class ECAttendeesService {

    /**
     * Attendees of the event, looking for the user userId among them. The list is stored, the
     * stored user is completed with his attendee entry, and the listener gets TRUE with code 40
     * when the user is an attendee, FALSE with code 41 when not.
     * Without forceRefresh, a list stored recently (ORMCache "C_ATTENDEES") answers without a
     * request.
     */
    public static void handleRequestMyAttendeeAndInsertIfFound(Context context, String eventId, VolleyResponseListener listener,
                                                              String userId, boolean forceRefresh) {
        ORMAttendee ormAttendee = ORMAttendee.getInstance(context);
        if (!forceRefresh && ormAttendee.getAttendeeCount(eventId) > 0
                && !ORMCache.getInstance(context).doRefreshTable("C_ATTENDEES", eventId)) {
            if (listener != null) {
                if (Boolean.TRUE.equals(ormAttendee.isUserAttendee(userId, eventId))) {
                    listener.onResponse(Boolean.TRUE, 40);
                } else {
                    listener.onResponse(Boolean.FALSE, 41);
                }
            }
            return;
        }
        GsonGETRequest<Attendee.ListAttendeesDTO> request = AttendeeRequest.getUserAttendeeInfoRequest(
                ormAttendee.insertAndMyAttendeeSuccessListener(listener, userId), ormAttendee.createErrorListener(listener), context, eventId);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * All attendees of the event, always asked for, stored; the listener gets the list (code 0).
     */
    public static void handleRequestAttendeeListWithNoCache(Context context, String eventId, VolleyResponseListener listener) {
        ORMAttendee ormAttendee = ORMAttendee.getInstance(context);
        GsonGETRequest<Attendee.ListAttendeesDTO> request = AttendeeRequest.getAttendeeListRequest(
                ormAttendee.insertAttendeeListSuccessListener(listener), ormAttendee.createErrorListener(listener), context, eventId);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Basic attendee list of the event (names and photos for the feed), stored; the listener gets
     * the list (code 0).
     */
    public static void handleRequestBasicAttendeeList(Context context, String eventId, VolleyResponseListener listener) {
        ORMAttendee ormAttendee = ORMAttendee.getInstance(context);
        GsonGETRequest<Attendee.ListAttendeesDTO> request = AttendeeRequest.getBasicAttendeeListRequest(
                ormAttendee.insertAttendeeListSuccessListener(listener), ormAttendee.createErrorListener(listener), context, eventId);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Firebase uid of the user userId. It is written into his stored attendee, which the listener
     * gets (code 0).
     */
    public static void handleRequestAttendeeFirebaseInfo(Context context, String userId, VolleyResponseListener listener) {
        ORMAttendee ormAttendee = ORMAttendee.getInstance(context);
        GsonGETRequest<UidClass> request = AttendeeRequest.getAttendeeFirebaseInfoRequest(
                ormAttendee.updateAttendeeWithFirebaseTokenSuccessListener(userId, listener), ormAttendee.createErrorListener(listener),
                context, userId);
        VolleyConnector.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Questions the attendees can be filtered by (questions_filters); the listener gets the
     * AttendeeQuestion (code 0).
     */
    public static void handleRequestAttendeeQuestions(Context context, String eventId, final VolleyResponseListener listener) {
        ORMAttendee ormAttendee = ORMAttendee.getInstance(context);
        // GsonGETOBJECTRequest hands over a HashMap (question id -> AttendeeQuestion), whatever T says
        VolleyConnector.getInstance(context).addToRequestQueue(AttendeeRequest.getAttendeeQuestionRequest(
                (com.android.volley.Response.Listener) new com.android.volley.Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (listener != null) listener.onResponse(response, 0);
                    }
                }, ormAttendee.createErrorListener(listener), context, eventId));
    }

    /**
     * What each attendee answered to those questions (questions_filters_responses); the listener
     * gets the AttendeeQuestionResponse (code 0).
     */
    public static void handleRequestAttendeeQuestionsResponse(final Context context, String eventId, final VolleyResponseListener listener) {
        ORMAttendee ormAttendee = ORMAttendee.getInstance(context);
        // a HashMap too: user id -> the options he chose, kept for the attendee filter
        VolleyConnector.getInstance(context).addToRequestQueue(AttendeeRequest.getAttendeeQuestionResponsesRequest(
                (com.android.volley.Response.Listener) new com.android.volley.Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        if (response instanceof java.util.Map) {
                            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) response).entrySet()) {
                                if (e.getValue() instanceof java.util.List) {
                                    com.jalnono.eccore.database.ORMAttendeeQuestionsResponses.getInstance(context)
                                            .insertResponses((String) e.getKey(), (java.util.List<String>) e.getValue());
                                }
                            }
                        }
                        if (listener != null) listener.onResponse(response, 0);
                    }
                }, ormAttendee.createErrorListener(listener), context, eventId));
    }

    /**
     * The matchmaking cards of the user (highlighted attendees), added to the stored ones; the
     * listener gets the stored recommended cards (code 0). Without a stored user nothing is asked.
     */
    public static void handleRequestAttendeeHightlighted(final Context context, final String eventId, final VolleyResponseListener listener) {
        ORMAttendee ormAttendee = ORMAttendee.getInstance(context);
        VolleyConnector.getInstance(context).addToRequestQueue(AttendeeRequest.getAttendeeHightlightedRequest(
                new com.android.volley.Response.Listener<com.jalnono.eccore.model.AttendeeHightLighted.ListAttendeesHightlightedDTO>() {
                    @Override
                    public void onResponse(com.jalnono.eccore.model.AttendeeHightLighted.ListAttendeesHightlightedDTO response) {
                        com.jalnono.eccore.database.ORMAttendeeHightlighted highlighted = com.jalnono.eccore.database.ORMAttendeeHightlighted.getInstance(context);
                        if (response != null && response.getAttendeesIds() != null) {
                            highlighted.insertAttendeesHighList(response.getAttendeesIds(), eventId);
                        }
                        if (listener != null) listener.onResponse(highlighted.getAttendeesHighList(eventId), 0);
                    }
                }, ormAttendee.createErrorListener(listener), context, eventId, false));
    }

    /**
     * Asks for the Firebase uid only when the attendee has none yet. When he has one, the listener
     * gets null (code 0): nothing changed.
     */
    public static void handleRequestAttendeeFirebaseInfoIfNeeded(Context context, Attendee attendee, VolleyResponseListener listener) {
        if (attendee.getUid() == null || attendee.getUid().isEmpty()) {
            handleRequestAttendeeFirebaseInfo(context, attendee.getUser_id(), listener);
        } else if (listener != null) {
            listener.onResponse(null, 0);
        }
    }
}
