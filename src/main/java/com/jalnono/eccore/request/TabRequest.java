/*
 * Builds the GET request for one additional tab of the app and reads its JSON as a list of Tabs.
 * It returns null instead when no tab id is given.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Tabs;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TabRequest implements IRequest {

    @Override
    public GsonGETRequest getRequest() {
        return null;
    }

    public static GsonGETRequest<ArrayList<Tabs>> getTabListRequest(Response.Listener<ArrayList<Tabs>> listener, IErrorListener errorListener, Context context, String tabId) {
        String url = String.format("https://api.example/api/v2/apps/%s/additional_tabs/%s", "YOUR_APP_ID", tabId);
        // A null or empty tabId yields null rather than a request, so callers must check the
        // result before queueing it; in that case the URL formatted above is discarded.
        if (tabId != null && !tabId.equals("")) {
            Type listType = new TypeToken<List<Tabs>>() {
            }.getType();
            return new GsonGETRequest<ArrayList<Tabs>>(url, null, null, listener, errorListener, context, listType);
        } else {
            return null;
        }
    }
}
