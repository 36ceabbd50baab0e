/*
 * Reports that a user opened one of an exhibitor's files. The constructor only stores its inputs.
 * execute() looks up the current user's attendee id for the event and converts that id, the event
 * id, the exhibitor id and the user id to int. It then sends a ContentAnalytics record through
 * FirebaseAnalyticsManager, with the file's title, mime type and URL as extra data and the
 * language, current time, platform and stored app version filling the rest.
 */
package com.jalnono.exhibitors.useCases;

import android.content.Context;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.AdditionalAnalyticsData;
import com.jalnono.eccore.model.ContentAnalytics;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserAgent;
import com.jalnono.eccore.utilities.Preferences;

import java.util.Calendar;

/**
 * Records one "open_file" analytics event (a file of the exhibitor opened) for the current user, event and exhibitor
 * when execute() is called. Without a logged-in user nothing is recorded.
 */
public class RegisterClickOnExhibitorFileUseCase {
    private Context context;
    private String mEventId, exhibitorId;
    private Files file;

    /**
     * Both ids are Strings and exhibitorId comes first, so swapped arguments still compile but
     * record the wrong ids.
     */
    public RegisterClickOnExhibitorFileUseCase(Context context, String exhibitorId, String mEventId, Files file) {
        this.context = context;
        this.exhibitorId = exhibitorId;
        this.mEventId = mEventId;
        this.file = file;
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
            // All parsing runs while the arguments are built, so a failed parse stops before
            // registerExhibitorAction and no partial record goes out. The language is upper-cased,
            // so "es" becomes "ES", and an unset "app_version" gives an empty string.
            FirebaseAnalyticsManager.getInstance(context).registerExhibitorAction(
                    new ContentAnalytics(FirebaseAnalyticsManager.ACTION_OPEN_FILE,
                            Integer.parseInt(attendeeId),
                            new AdditionalAnalyticsData(file.getTitle(), file.getMime(), file.getUrl(null)),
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
