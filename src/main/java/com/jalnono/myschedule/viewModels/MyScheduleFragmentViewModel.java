/*
 * Supplies my schedule's days and refreshes their data from the server. serviceCall queues the
 * sessions and likes requests and, for an attendee, the meetings request, all with this object as
 * listener. onResponse and onError turn the answers into the two LiveData flags the fragment
 * observes. getDays reads only the local days table.
 */
package com.jalnono.myschedule.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMDays;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.MeetingsService;
import com.jalnono.eccore.services.SessionsService;

import java.util.ArrayList;
import com.jalnono.eccore.StaticResources;

/**
 * State of "my schedule": the event's days from the local tables, and the refresh of what fills
 * them (the event's sessions, the user's session likes, and the confirmed one-to-one meetings of
 * an attendee).
 */
public class MyScheduleFragmentViewModel implements VolleyResponseListener {

    private Context context;
    private String mEventId;
    /**
     * Set true when the progress indicator should go; postValue lets network callbacks set it from
     * any thread.
     */
    private MutableLiveData<Boolean> hideProgress = new MutableLiveData<>();
    /**
     * Set true after every successful answer, telling the fragment to reload from the local
     * tables.
     */
    private MutableLiveData<Boolean> refreshUI = new MutableLiveData<>();

    public MyScheduleFragmentViewModel(Context context, String eventId) {
        this.context = context;
        this.mEventId = eventId;
    }

    public ArrayList<Days> getDays() {
        ArrayList<Days> days = ORMDays.getInstance(context).getDaysbyEventId(mEventId);
        // Never null, so callers can loop over the days directly.
        return days != null ? days : new ArrayList<Days>();
    }

    public LiveData<Boolean> getHideProgress() {
        return hideProgress;
    }

    public LiveData<Boolean> getRefreshUI() {
        return refreshUI;
    }

    /**
     * Queues the requests that are due (the cached ones are null while fresh). The progress is
     * hidden when the meetings answer, or at once when no meetings request was sent.
     */
    public void serviceCall() {
        User user = ORMUser.getInstance(context).getUser();
        // Offline or with no stored user nothing is requested and the progress is hidden.
        if (!Utils.isOnline(context) || user == null) {
            hideProgress.postValue(true);
            return;
        }
        CustomStringRequestContext sessions = SessionsService.getCachedRequest(context, this, mEventId);
        if (sessions != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(sessions);
        }
        CustomStringRequestContext likes = LikeService.getCachedSessionsRequest(context, this, mEventId);
        if (likes != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(likes);
        }
        CustomJsonArrayRequestContext meetings = null;
        // Meetings are asked only for a user whose status is attendee; for others meetings stays
        // null and the progress is hidden at once.
        if (UserManager.getInstance(context).userStatus(mEventId) == StaticResources.USER_STATUS_USER_ATTENDEE) {
            meetings = MeetingsService.getCachedRequest(context, this, mEventId, user);
        }
        if (meetings != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(meetings);
        } else {
            hideProgress.postValue(true);
        }
    }

    @Override
    public void onResponse(Object response, int code) {
        // Other answers refresh the screen but leave the progress showing.
        if (code == 30) {
            hideProgress.postValue(true);
        }
        refreshUI.postValue(true);
    }

    @Override
    public void onError(String message) {
        // Any failed request hides the progress, even while other requests are still pending.
        Utils.printMessage(message);
        hideProgress.postValue(true);
    }
}
