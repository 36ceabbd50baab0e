package com.jalnono.schedule.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMDays;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Days;
import com.jalnono.eccore.model.Session;
import com.jalnono.eccore.services.AgendaDataService;
import com.jalnono.eccore.services.SessionsService;

import java.util.ArrayList;

/**
 * State of the agenda host: the event's days and the sessions running now, read from the local
 * tables. serviceCall refreshes the agenda data (days, rooms, streams) and the sessions from the
 * server; each answer asks the screen to rebuild through getrefreshUI.
 */
public class SceduleFragmentViewModel implements VolleyResponseListener {

    private Context context;
    private String mEventId;
    private MutableLiveData<Boolean> refreshUI = new MutableLiveData<>();

    public SceduleFragmentViewModel(Context context, String eventId) {
        this.context = context;
        this.mEventId = eventId;
    }

    public ArrayList<Days> getDays() {
        ArrayList<Days> days = ORMDays.getInstance(context).getDaysbyEventId(mEventId);
        return days != null ? days : new ArrayList<Days>();
    }

    /**
     * Sessions running at this moment, narrowed by the comma-separated stream ids ("" = all).
     */
    public ArrayList<Session> getNowSessions(String filter) {
        return ORMSchedule.getInstance(context).getNowSessionsbyEventDayBySearchWordByStream("", Utils.checkForNull(filter));
    }

    /**
     * Cached requests are null while their table is fresh; only the due ones are queued.
     */
    public void serviceCall() {
        if (!Utils.isOnline(context)) {
            return;
        }
        CustomStringRequestContext agendaData = AgendaDataService.getCachedRequest(context, this, mEventId);
        if (agendaData != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(agendaData);
        }
        CustomStringRequestContext sessions = SessionsService.getCachedRequest(context, this, mEventId);
        if (sessions != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(sessions);
        }
    }

    public LiveData<Boolean> getrefreshUI() {
        return refreshUI;
    }

    @Override
    public void onResponse(Object response, int code) {
        refreshUI.postValue(true);
    }

    @Override
    public void onError(String message) {
        Utils.printMessage(message);
    }
}
