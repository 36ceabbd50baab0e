/*
 * Reports that a user opened a web or social link of an exhibitor. The constructor keeps the
 * link's type and URL with the ids. execute() resolves the current user's attendee id for the
 * event and sends a ContentAnalytics record through FirebaseAnalyticsManager, with the type and
 * URL as extra data and the time from Calendar in epoch milliseconds. Ids are converted to int
 * while the record is built, and any exception ends the call silently.
 */
package com.jalnono.exhibitors.useCases;

import android.content.Context;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.AdditionalAnalyticsData;
import com.jalnono.eccore.model.ContentAnalytics;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserAgent;
import com.jalnono.eccore.utilities.Preferences;

import java.util.Calendar;

/**
 * Records one "open_rrss" analytics event (a web or social link of the exhibitor opened) for the current user, event and exhibitor
 * when execute() is called. Without a logged-in user nothing is recorded.
 */
public class RegisterClickOnExhibitorRRSSUseCase {
    private Context context;
    private String mEventId, exhibitorId;
    private String rrssType, rrssUrl;

    /**
     * Argument order is exhibitor id, event id, link type, then URL; all are Strings, so a swap is
     * not caught by the compiler.
     */
    public RegisterClickOnExhibitorRRSSUseCase(Context context, String exhibitorId, String mEventId, String rrssType, String rrssUrl) {
        this.context = context;
        this.exhibitorId = exhibitorId;
        this.mEventId = mEventId;
        this.rrssType = rrssType;
        this.rrssUrl = rrssUrl;
    }

    public void execute() {
        // As in RegisterClickOnExhibitorActionUseCase: a missing user or a non-numeric id sends
        // nothing.
        try {
            User user = StaticResources.getCurrentUser();
            if (user == null) {
                return;
            }
            String attendeeId = ORMAttendee.getInstance(context).getAttendeeId(user.getId(), mEventId);
            // rrssType and rrssUrl go into AdditionalAnalyticsData exactly as given to the
            // constructor, and every id is parsed before registerExhibitorAction is reached, so
            // one bad id means no call at all.
            FirebaseAnalyticsManager.getInstance(context).registerExhibitorAction(
                    new ContentAnalytics(FirebaseAnalyticsManager.ACTION_OPEN_RRSS,
                            Integer.parseInt(attendeeId),
                            new AdditionalAnalyticsData(rrssType, rrssUrl),
                            Integer.parseInt(mEventId),
                            Integer.parseInt(exhibitorId),
                            "exhibitor",
                            Utils.getISOLanguage(context).toUpperCase(),
                            Calendar.getInstance().getTimeInMillis(),
                            "android",
                            new UserAgent("Android", Preferences.getString("app_version", "", context)),
                            Integer.parseInt(user.getId())));
        } catch (Exception e) {}
    }

}
