package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.LeaderboardAttendee;
import com.jalnono.eccore.request.LeaderboardRequest;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The event's classification, page by page (LeaderboardRequest), and the user's own place. The
 * rows fetched so far are kept per event for the leaderboard's adapter; the "leaderclassification"
 * preference is the offset of the next page.
 */
public class ECLeaderboardService {

    private static final Map<String, ArrayList<LeaderboardAttendee>> classification = new HashMap<>();
    private static final Map<String, LeaderboardAttendee> myPlace = new HashMap<>();

    /**
     * Asks for the page at the preference's offset; offset 0 starts the classification again. The
     * rows are added to the kept ones, the offset moves past them and the listener gets the page.
     */
    public static void handleRequestClassificationList(final Context context, final String eventId, final VolleyResponseListener listener) {
        final int offset = Preferences.getInt("leaderclassification", 0, context);
        VolleyConnector.getInstance(context).addToRequestQueue(LeaderboardRequest.getClassificationList(
                new Response.Listener<ArrayList<LeaderboardAttendee>>() {
                    @Override
                    public void onResponse(ArrayList<LeaderboardAttendee> response) {
                        ArrayList<LeaderboardAttendee> page = response != null ? response : new ArrayList<LeaderboardAttendee>();
                        if (offset == 0 || !classification.containsKey(eventId)) {
                            classification.put(eventId, new ArrayList<LeaderboardAttendee>());
                        }
                        classification.get(eventId).addAll(page);
                        if (!page.isEmpty()) {
                            Preferences.put("leaderclassification", offset + page.size(), context);
                        }
                        ORMCache.getInstance(context).inserTimestampActual("C_LEADERBOARD", eventId);
                        listener.onResponse(page, 0);
                    }
                }, ORMCache.getInstance(context).createErrorListener(listener), context, eventId));
    }

    /**
     * The attendee's own row of the classification (rank and points).
     */
    public static void handleRequestMyClassification(final Context context, final String eventId, final String attendeeId, final VolleyResponseListener listener) {
        VolleyConnector.getInstance(context).addToRequestQueue(LeaderboardRequest.getMyClassificationList(
                new Response.Listener<ArrayList<LeaderboardAttendee>>() {
                    @Override
                    public void onResponse(ArrayList<LeaderboardAttendee> response) {
                        if (response != null) {
                            for (LeaderboardAttendee attendee : response) {
                                if (attendeeId.equals(attendee.getId())) {
                                    myPlace.put(eventId, attendee);
                                }
                            }
                        }
                        listener.onResponse(myPlace.get(eventId), 0);
                    }
                }, ORMCache.getInstance(context).createErrorListener(listener), context, eventId, attendeeId, 1));
    }

    public static ArrayList<LeaderboardAttendee> getClassification(String eventId) {
        ArrayList<LeaderboardAttendee> rows = classification.get(eventId);
        return rows != null ? new ArrayList<>(rows) : new ArrayList<LeaderboardAttendee>();
    }

    public static LeaderboardAttendee getMyPlace(String eventId) {
        return myPlace.get(eventId);
    }
}
