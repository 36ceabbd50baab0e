package com.jalnono.main.menu;

import android.content.Context;

import com.jalnono.ecstaticresources.BrandingResources;

/**
 * The address of the event's video meetings page. WherebyWebView takes a logged user there
 * through the app's redirect endpoint (apps/{app}/redirect/{event}?destiny=...) with the token
 * headers, which signs the user in on the meetings site; so this is the destination, not the
 * redirect.
 */
public class GetMeetsUrlUseCase {

    private String eventId;
    private Context context;

    public GetMeetsUrlUseCase(String eventId, Context context) {
        this.eventId = eventId;
        this.context = context;
    }

    public String execute() {
        return BrandingResources.URL_PATH_MEETINGS_DV;
    }
}
