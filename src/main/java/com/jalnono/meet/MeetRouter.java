package com.jalnono.meet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.VideoCall;
import com.jalnono.eccore.useCases.meet.FetchVideoCallInfo;

/**
 * Opens the lobby of a meet (MeetHomeScreenActivity) once its video call is known. meetFrom says
 * where the lobby returns: 2 the menu, 0 the chat, 3 a web page.
 */
public class MeetRouter {

    static final String HOME_SCREEN_ACTIVITY = "com.jalnono.meet.homescreen.MeetHomeScreenActivity";

    private final Activity activity;
    private final FetchVideoCallInfo fetchVideoCallInfo;
    private final int meetFrom;

    public MeetRouter(Activity activity, FetchVideoCallInfo fetchVideoCallInfo, int meetFrom) {
        this.activity = activity;
        this.fetchVideoCallInfo = fetchVideoCallInfo;
        this.meetFrom = meetFrom;
    }

    /**
     * Fetches the video call meetId and starts the lobby with extras "videocall", "meetId",
     * "meetFrom" and "bundle". A video call that cannot be fetched shows the error and opens nothing.
     * The menu's meet names no meet (an empty id): it is the current event's own meet, whose video
     * call has the event's id.
     */
    public void show(String requestedMeetId, final Bundle bundle) {
        final String meetId = requestedMeetId == null || requestedMeetId.isEmpty()
                ? ORMInfo.getInstance(activity).getEventId() : requestedMeetId;
        fetchVideoCallInfo.execute(meetId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int responseCode) {
                Intent intent = new Intent();
                intent.setClassName(activity, HOME_SCREEN_ACTIVITY);
                intent.putExtra("videocall", (VideoCall) object);
                intent.putExtra("meetId", meetId);
                intent.putExtra("meetFrom", meetFrom);
                intent.putExtra("bundle", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

            @Override
            public void onError(String error) {
                Utils.showAlert(error, activity);
            }
        });
    }
}
