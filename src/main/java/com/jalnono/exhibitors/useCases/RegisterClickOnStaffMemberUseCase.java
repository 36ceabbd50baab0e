/*
 * Reports that a user opened a staff member of an exhibitor. The constructor keeps the StaffMember
 * object along with the ids, and execute() wraps that object as the extra data of a
 * ContentAnalytics record sent through FirebaseAnalyticsManager. The record also carries the
 * attendee id looked up for the current user and event, and the event, exhibitor and user ids as
 * int. It adds the upper-cased language, the current epoch time in milliseconds and a user agent
 * built from the stored app version.
 */
package com.jalnono.exhibitors.useCases;

import android.content.Context;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.AdditionalAnalyticsData;
import com.jalnono.eccore.model.ContentAnalytics;
import com.jalnono.eccore.model.StaffMember;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserAgent;
import com.jalnono.eccore.utilities.Preferences;

import java.util.Calendar;

/**
 * Records one "open_exhibitor_staff" analytics event (a staff member of the exhibitor opened) for the current user, event and exhibitor
 * when execute() is called. Without a logged-in user nothing is recorded.
 */
public class RegisterClickOnStaffMemberUseCase {
    private Context context;
    private String mEventId, exhibitorId;
    private StaffMember staffMember;

    /**
     * Argument order is exhibitor id before event id; both are Strings, so a swap compiles and
     * records the wrong ids.
     */
    public RegisterClickOnStaffMemberUseCase(Context context, String exhibitorId, String mEventId, StaffMember staffMember) {
        this.context = context;
        this.exhibitorId = exhibitorId;
        this.mEventId = mEventId;
        this.staffMember = staffMember;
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
            // Every id is parsed while the constructor arguments are built, so one non-numeric id
            // stops the call before registerExhibitorAction runs; an unset "app_version"
            // preference gives an empty version.
            FirebaseAnalyticsManager.getInstance(context).registerExhibitorAction(
                    new ContentAnalytics(FirebaseAnalyticsManager.ACTION_EXHIBITOR_STAFF,
                            Integer.parseInt(attendeeId),
                            new AdditionalAnalyticsData(staffMember),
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
