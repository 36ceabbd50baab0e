/*
 * Finds the index of the event day that falls on today's date, to use as the agenda's starting
 * position. The day list is loaded from ORMDays once, in the constructor, so execute checks that
 * snapshot. It returns the first index that matches, or 0 when no day matches or the list is
 * empty.
 */
package com.jalnono.schedule;

import android.content.Context;

import com.jalnono.eccore.database.ORMDays;
import com.jalnono.eccore.model.Days;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class GetAgendaAdapterPositionUseCase {

    private Context context;
    private String mEventId;
    private ArrayList<Days> mDays;

    public GetAgendaAdapterPositionUseCase(Context context, String eventId) {
        this.mEventId = eventId;
        this.context = context;

        mDays = ORMDays.getInstance(context).getDaysbyEventId(mEventId);

    }

    public int execute() {
        for (int i = 0; i < mDays.size(); i++){
            Long currentMillis = new Date().getTime();
            Long eventSeconds = Long.parseLong(mDays.get(i).getDay());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // getDay is read as epoch seconds, so "1700000000" becomes 1700000000000 ms; both
            // dates use UTC, so the match is by UTC calendar day.
            Date myDate = new Date(eventSeconds*1000);
            boolean isToday = sdf.format(currentMillis).equals( sdf.format(myDate) );
            if (isToday){
                return i;
            }
        }
        return 0;
    }

}
