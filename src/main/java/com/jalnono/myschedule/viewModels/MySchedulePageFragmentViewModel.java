package com.jalnono.myschedule.viewModels;

import android.content.Context;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.model.Session;

import java.util.ArrayList;

/**
 * Data of one "my schedule" day: the liked sessions and the meetings of that day (meetings are
 * stored as liked sessions whose id starts with "MT").
 */
public class MySchedulePageFragmentViewModel {

    private Context context;

    public MySchedulePageFragmentViewModel(Context context) {
        this.context = context;
    }

    /**
     * Number of streams, which decides whether the filter is offered.
     */
    public int getCountScheduleCat() {
        return ORMSchedule.getInstance(context).getCountScheduleCategories();
    }

    /**
     * The filter is a comma-separated list of stream ids; null or "" means every stream.
     */
    public ArrayList<Session> getFavsSessions(String searchWord, String dayId, String filter) {
        return ORMSchedule.getInstance(context).getFavsSessionsbyEventDayBySearchWordByStream(
                Utils.checkForNull(searchWord), dayId, Utils.checkForNull(filter));
    }
}
