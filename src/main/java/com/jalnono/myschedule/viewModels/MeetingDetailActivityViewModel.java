package com.jalnono.myschedule.viewModels;

import android.content.Context;

import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMMeeting;
import com.jalnono.eccore.manager.FirebaseAnalyticsManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.MeetingMember;
import com.jalnono.eccore.model.Session;

/**
 * Data of a one-to-one meeting's detail: the other member (memberTable) and the banners.
 */
public class MeetingDetailActivityViewModel {

    private Context context;
    private Session mSession;

    public MeetingDetailActivityViewModel(Context context, Session session) {
        this.context = context;
        this.mSession = session;
    }

    /**
     * Counts the visit of this screen, as every detail screen does.
     */
    public void setUpAnalytics() {
        FirebaseAnalyticsManager.getInstance(context).logEvent(context.getClass().getName(), mSession.getEventId(), "");
    }

    /**
     * The member stored for this meeting; an empty member when none is stored, so the screen
     * shows blanks instead of failing.
     */
    public MeetingMember getMeetingMemeberById() {
        MeetingMember member = ORMMeeting.getInstance(context).getMemberMeetingById(mSession.getId());
        return member != null ? member : new MeetingMember();
    }

    public Banner getBanner(String bannerId) {
        return ORMBanner.getInstance(context).getBannerById(bannerId);
    }
}
