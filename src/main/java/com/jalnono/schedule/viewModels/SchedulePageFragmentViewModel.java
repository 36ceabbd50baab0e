package com.jalnono.schedule.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.model.Session;

import java.util.ArrayList;

/**
 * Sessions of one agenda tab: one day's sessions, or the ones running now, filtered by a
 * comma-separated list of stream ids ("" = every stream).
 */
public class SchedulePageFragmentViewModel {

    private Context context;
    private String mEventId;
    private MutableLiveData<Boolean> refreshList = new MutableLiveData<>();

    public SchedulePageFragmentViewModel(Context context, String eventId) {
        this.context = context;
        this.mEventId = eventId;
    }

    public ArrayList<Session> getNowSessions(String filter) {
        return ORMSchedule.getInstance(context).getNowSessionsbyEventDayBySearchWordByStream("", Utils.checkForNull(filter));
    }

    public ArrayList<Session> getSessionsList(String dayId, String filter) {
        return ORMSchedule.getInstance(context).getSessionsbyEventDayBySearchWordByStream("", dayId, Utils.checkForNull(filter));
    }

    /**
     * Emits when this tab's list must be read again.
     */
    public LiveData<Boolean> getRefreshList() {
        return refreshList;
    }

    public void refreshList() {
        refreshList.postValue(true);
    }
}
