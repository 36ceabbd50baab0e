/*
 * getCachedRequest checks the ORMCache timestamp of the event to decide whether the agenda is due,
 * and only then builds the request through getRequest. The request is returned, not queued, so the
 * caller must add it to a queue. The success handler parses the body, stores days, rooms and
 * streams under the event id, and passes the days to the listener. Any parse, storage or network
 * failure deletes the cache entry, so the next getCachedRequest call for that event builds a
 * request again.
 */
package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.database.ORMCache;
import com.jalnono.eccore.database.ORMDays;
import com.jalnono.eccore.database.ORMRooms;
import com.jalnono.eccore.database.ORMStream;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.Room;
import com.jalnono.eccore.model.Stream;
import com.jalnono.ecstaticresources.BrandingResources;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The agenda data of an event (events/{id}/sessions/agenda_data): its days, rooms and streams,
 * stored in dayTable, roomTable and streamTable. The listener hears the stored days with code 12.
 */
public class AgendaDataService {

    /**
     * Paired with the event id in ORMCache, so each event has its own refresh time.
     */
    public static final String CACHE_KEY = "C_AGENDA_DATA";
    public static final int CODE_AGENDA_DATA = 12;

    /**
     * A request for the agenda data when the cached copy of the event is due for refresh, else
     * null. The refresh time is recorded when the request is built, as the other cached requests do.
     */
    public static CustomStringRequestContext getCachedRequest(Context context, VolleyResponseListener listener, String eventId) {
        if (eventId == null || eventId.isEmpty()) {
            // A null or empty event id returns null, the same answer as when the data is not due.
            return null;
        }
        if (ORMCache.getInstance(context).doRefreshTable(CACHE_KEY, eventId)) {
            CustomStringRequestContext request = getRequest(context, listener, eventId);
            // The time is recorded before any answer arrives. If the request then fails, the
            // deleteCache calls below undo it.
            ORMCache.getInstance(context).inserTimestampActual(CACHE_KEY, eventId);
            return request;
        }
        return null;
    }

    public static CustomStringRequestContext getRequest(final Context context, final VolleyResponseListener listener, final String eventId) {
        String url = String.format(BrandingResources.URL_PATH_AGENDADATA, eventId);
        return new CustomStringRequestContext(context, Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not a JSON object throws here and is handled by the catch
                    // below.
                    JsonObject data = JsonParser.parseString(response).getAsJsonObject();
                    Gson gson = new Gson();
                    ArrayList<Days> days = gson.fromJson(array(data, BrandingResources.SESSION_DATA_DAYS),
                            new TypeToken<ArrayList<Days>>() {}.getType());
                    ArrayList<Room> rooms = gson.fromJson(array(data, BrandingResources.SESSION_DATA_ROOMS),
                            new TypeToken<ArrayList<Room>>() {}.getType());
                    ArrayList<Stream> streams = gson.fromJson(array(data, BrandingResources.SESSION_DATA_STREAMS),
                            new TypeToken<ArrayList<Stream>>() {}.getType());
                    // Stored in this order. If a later insert throws, the earlier lists stay
                    // stored, but the cache entry is still deleted.
                    ORMDays.getInstance(context).insertDaysList(days, eventId);
                    ORMRooms.getInstance(context).insertRoomsList(rooms, eventId);
                    ORMStream.getInstance(context).insertStreamList(streams, eventId);
                    // Only the days reach the listener; rooms and streams are only stored.
                    if (listener != null) listener.onResponse(days, CODE_AGENDA_DATA);
                } catch (Exception e) {
                    // The data is asked again on the next pass.
                    ORMCache.getInstance(context).deleteCache(CACHE_KEY, eventId);
                    Utils.printMessage("AgendaDataService " + e);
                    if (listener != null) listener.onError(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ORMCache.getInstance(context).deleteCache(CACHE_KEY, eventId);
                if (listener != null) listener.onError(String.valueOf(error));
            }
        });
    }

    private static JsonElement array(JsonObject data, String key) {
        JsonElement element = data.get(key);
        // A missing or non-array key becomes an empty JSON array, so Gson yields an empty list
        // rather than null. For example, a body with days but no rooms key stores an empty room
        // list.
        return element != null && element.isJsonArray() ? element : JsonParser.parseString("[]");
    }
}
