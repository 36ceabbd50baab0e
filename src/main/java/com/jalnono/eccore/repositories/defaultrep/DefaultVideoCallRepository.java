/*
 * Builds a GET request through VideoCallRequest and queues it on the VolleyConnector singleton,
 * passing the result or one error message to the caller's IRepositoryResponse. The error listener
 * keeps a flag, so only the first error it reports reaches the response.
 */
package com.jalnono.eccore.repositories.defaultrep;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.VideoCall;
import com.jalnono.eccore.request.VideoCallRequest;

/**
 * Video calls, asked to the API (videocalls/{id}).
 */
public class DefaultVideoCallRepository {

    public static final int CODE_VIDEOCALL = 70;

    private final Context context;

    public DefaultVideoCallRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The response gets the VideoCall of videoCallId, or the first error message.
     */
    public void getVideoCall(String videoCallId, final IRepositoryResponse response) {
        // A null or empty id fails at once, and no request is made.
        if (videoCallId == null || videoCallId.isEmpty()) {
            response.onError("no video call");
            return;
        }
        VolleyConnector.getInstance(context).addToRequestQueue(VideoCallRequest.getVideoCallRequest(
                new Response.Listener<VideoCall>() {
                    @Override
                    public void onResponse(VideoCall videoCall) {
                        response.onResponse(videoCall, CODE_VIDEOCALL);
                    }
                }, new IErrorListener() {
                    // Set by whichever error path answers first. Both paths check it, so the
                    // response hears at most one error.
                    private boolean reported = false;

                    @Override
                    public void onErrorResponse(ECError error) {
                        // An ECError without a message is dropped and leaves the flag unset, so a
                        // Volley error that follows can still be reported.
                        if (reported || error == null || error.getMsg() == null) return;
                        reported = true;
                        // called on Volley's network thread (GsonGETRequest.parseNetworkError): answered on the main one
                        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> response.onError(error.getMsg()));
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (reported) return;
                        reported = true;
                        Utils.printMessage("DefaultVideoCallRepository error " + error);
                        // A null error gives an empty message. An error whose message is null
                        // gives the text "null", through String.valueOf.
                        response.onError(error == null ? "" : String.valueOf(error.getMessage()));
                    }
                }, context, videoCallId));
    }
}
