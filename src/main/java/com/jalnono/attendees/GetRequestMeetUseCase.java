package com.jalnono.attendees;

import android.content.Context;

import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.ecstaticresources.BrandingResources;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The address of the page that asks an attendee for a one-to-one meeting: the meetings site's
 * request page for that attendee ({meetings site}/meetings/request/{attendeeId}), reached, like the
 * menu's meetings page (GetMeetsUrlUseCase), through the app's redirect endpoint that signs the
 * user in.
 */
public class GetRequestMeetUseCase {

    private final String eventId;
    private final String attendeeId;
    private final Context context;

    public GetRequestMeetUseCase(String eventId, String attendeeId, Context context) {
        this.eventId = eventId;
        this.attendeeId = attendeeId;
        this.context = context;
    }

    public String execute() {
        String destiny = BrandingResources.URL_PATH_MEETINGS_DV + "/meetings/request/" + attendeeId;
        try {
            destiny = URLEncoder.encode(destiny, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return String.format(BrandingResources.URL_PATH_REDIRECT, AppConfig.APP_ID, eventId, destiny);
    }
}
