/*
 * Sends one analytics event recording that the current user opened an exhibitor. The constructor
 * stores the context and ids and resolves the attendee id. execute() then builds a
 * ContentAnalytics record from those ids, the upper-cased device language, the current time in
 * milliseconds and the stored app version. It hands that record to FirebaseAnalyticsManager.
 */
package com.jalnono.exhibitors.useCases;

import android.content.Context;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.ContentAnalytics;
import com.jalnono.eccore.model.UserAgent;
import com.jalnono.eccore.utilities.Preferences;

import java.util.Calendar;

public class RegisterClickOnExhibitorActionUseCase {
    private Context  context;
    private String mEventId, exhibitorId, attendeeId;
    public RegisterClickOnExhibitorActionUseCase (Context context,String exhibitorId,String mEventId){
        this.context = context;
        this.exhibitorId = exhibitorId;
        this.mEventId = mEventId;
        // The attendee id is looked up once here, not again in execute(). With no user logged in
        // there is none, and execute() sends nothing.
        attendeeId = StaticResources.getCurrentUser() == null ? null : ORMAttendee.getInstance(context).getAttendeeId(StaticResources.getCurrentUser().getId(),mEventId);
    }

    /**
     * Every id is a String parsed with Integer.parseInt, so a null or non-numeric value throws.
     * The empty catch turns any such failure, or one raised by the send itself, into a silent
     * no-op that the caller never sees.
     */
    public void execute (){
        try {
            FirebaseAnalyticsManager.getInstance(context).registerExhibitorAction(
                    new ContentAnalytics(FirebaseAnalyticsManager.ACTION_OPEN_EXHIBITOR,
                            Integer.parseInt(attendeeId),
                            null,
                            Integer.parseInt(mEventId),
                            Integer.parseInt(exhibitorId),
                            "exhibitor",
                            Utils.getISOLanguage(context).toUpperCase(),
                            Calendar.getInstance().getTimeInMillis(),
                            "android",
                            new UserAgent("Android", Preferences.getString("app_version","",context)),
                            Integer.parseInt(StaticResources.getCurrentUser().getId())));
        } catch (Exception e){}
    }

}
