/*
 * Builds the GET request for a single video call by its id, passing GsonGETRequest both the
 * VideoCall class and an equivalent Gson type token.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.VideoCall;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class VideoCallRequest implements IRequest {

    @Override
    public GsonGETRequest getRequest() {
        return null;
    }

    public static GsonGETRequest<VideoCall> getVideoCallRequest(Response.Listener<VideoCall> listener, IErrorListener errorListener, Context context, String videoCallId) {
        // The id is placed in the path as given, so a null id is formatted as the text "null".
        String url = String.format("https://api.example/api/v2/videocalls/%s", videoCallId);
        Class<VideoCall> clazz = VideoCall.class;

        Type videoCallType = new TypeToken<VideoCall>() {}.getType();
        return new GsonGETRequest<VideoCall>(url, clazz, null, null, listener, errorListener, context, videoCallType);
    }


}
