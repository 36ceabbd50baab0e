package com.jalnono.eccore.services;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * com.jalnono.eccore.services
 *
 * Helper class used to get the error details back from a response
 */
public class VolleyErrorHelper {

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     *
     * @param error
     * @param context
     * @return
     */
    public static String getMessage(Object error, Context context) {

        // Checked first because Volley's TimeoutError is its own error type, so neither the server
        // nor the network checks below would match it.
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.services_generic_server_down);
        }

        if (isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.services_no_internet);
        }

        return context.getResources().getString(R.string.servces_generic_error);
    }

    /**
     * Determines whether the error is related to network
     *
     * @param error
     * @return
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     *
     * @param error
     * @return
     */
    private static boolean isServerProblem(Object error) {
        // Auth failures are handled as server errors, so a server-provided message can be shown.
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the various kind of server error
     *
     * @param err
     * @param context
     * @return
     */
    private static String handleServerError(Object err, Context context) {
        // This cast holds because isServerProblem accepts only VolleyError subclasses.
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        if (response != null) {
            // 404, 422 and 401 fall through on purpose to one branch. That branch tries to show
            // the server's "error" text and otherwise falls back to the Volley message. Any other
            // status shows the server-down text.
            switch (response.statusCode) {
                case 404:
                    // Not found
                case 422:
                    // Unprocessable
                case 401:
                    // Unauthorized
                    try {
                        String responseString = new String(response.data);
                        Gson gson = new Gson();
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();
                        // A body that is not a flat string map throws here and is caught below.
                        Map<String, String> errorMessage = gson.fromJson(responseString, type);
                        if (errorMessage != null && errorMessage.containsKey("error")) {
                            // server might return error like this { "error": "Some error occured" }
                            // Use "Some error occured" as error message here
                            return errorMessage.get("error");
                        }
                    } catch (Exception e) {
                        // invalid data; fall back to the error message

                        Utils.printMessage(e.getMessage());
                    }
                    return error.getMessage();
                default:
                    return context.getResources().getString(R.string.services_generic_server_down);
            }
        }

        // Reached when a server error has no network response attached.
        return context.getResources().getString(R.string.servces_generic_error);
    }
}
