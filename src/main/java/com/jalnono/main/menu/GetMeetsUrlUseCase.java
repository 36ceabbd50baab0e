package com.jalnono.main.menu;

import android.content.Context;

import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.ecstaticresources.BrandingResources;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The address of the event's video meetings page, reached through the app's redirect endpoint
 * (apps/{app}/redirect/{event}?destiny=...), which signs the user in on the meetings site.
 */
public class GetMeetsUrlUseCase {

    private String eventId;
    private Context context;

    public GetMeetsUrlUseCase(String eventId, Context context) {
        this.eventId = eventId;
        this.context = context;
    }

    public String execute() {
        String destiny = BrandingResources.URL_PATH_MEETINGS_DV;
        try {
            destiny = URLEncoder.encode(destiny, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return String.format(BrandingResources.URL_PATH_REDIRECT, AppConfig.APP_ID, eventId, destiny);
    }
}
