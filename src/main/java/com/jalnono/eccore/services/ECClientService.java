package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAppVersion;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Client;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.request.ClientRequest;
import com.jalnono.eccore.utilities.Preferences;

/**
 * Gets the configuration of the app (apps/163) and stores it: one configTable row per event,
 * whether the app has several events ("ismultievent"), the event of a single-event app
 * ("eventIdsingle") and the version the app requires. The listener then gets the Client with
 * code 4.
 */
public class ECClientService {

    /**
     * Response code of the app configuration.
     */
    public static final int CODE_CLIENT = 4;

    public static void HandleRequestClient(Context context, final VolleyResponseListener listener) {
        final Context appContext = context.getApplicationContext();
        GsonGETRequest<Client> request = ClientRequest.getClientRequest(new Response.Listener<Client>() {
            @Override
            public void onResponse(Client client) {
                if (client == null) {
                    // An empty answer: the caller asks for a new token and tries again.
                    if (listener != null) listener.onError("empty");
                    return;
                }
                saveClient(appContext, client);
                if (listener != null) listener.onResponse(client, CODE_CLIENT);
            }
        }, createErrorListener(listener), appContext);
        VolleyConnector.getInstance(appContext).addToRequestQueue(request);
    }

    private static void saveClient(Context context, Client client) {
        ORMConfig.getInstance(context).insertConfigList(client.getEvent());
        final boolean multiEvent = client.isMultieventApp();
        Preferences.put("ismultievent", multiEvent, context);
        // A single-event app enters its only event; InsertEventSelectedUseCase reads it there.
        if (!multiEvent && client.getEvent() != null && !client.getEvent().isEmpty()) {
            Preferences.put("eventIdsingle", client.getEventId(0), context);
        }
        ORMAppVersion.getInstance(context).insertVersionRequiredInfo(client.getAppVersion());
    }

    /**
     * The listener hears the first error that carries a message: the API's ECError, or else the
     * Volley error that follows it.
     */
    private static IErrorListener createErrorListener(final VolleyResponseListener listener) {
        return new IErrorListener() {
            private boolean reported = false;

            @Override
            public void onErrorResponse(ECError error) {
                if (reported || error == null || error.getMsg() == null) return;
                reported = true;
                Utils.printMessage("ECClientService error " + error.getMsg());
                if (listener != null) listener.onError(error.getMsg());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (reported) return;
                reported = true;
                Utils.printMessage("ECClientService error " + error);
                if (listener != null) listener.onError(String.valueOf(error));
            }
        };
    }
}
