/*
 * Holds one event's attendee list as LiveData, loaded from the local ORMAttendeeStarred store. It
 * loads either the whole list or the user's favourites, and reloads on a keyword search or a
 * question filter. The instance is also its own ViewModelProvider.Factory, so a provider built
 * with it hands back this very object. The constructor, init and initFavs call setValue, so they
 * must run on the main thread.
 */
package com.jalnono.attendees;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.eccore.database.ORMAttendeeQuestionsResponses;
import com.jalnono.eccore.database.ORMAttendeeStarred;
import com.jalnono.eccore.model.AttendeeStarred;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendeesViewModel extends ViewModel implements ViewModelProvider.Factory {
    private Application mApplication;
    private MutableLiveData<ArrayList<AttendeeStarred>> liveData;
    private String mEventId;
    private Context mContext;

    /**
     * isFavs chooses the first load: true fills liveData with the favourites, false with the full
     * list. Either load runs synchronously inside the constructor.
     */
    public AttendeesViewModel(Application mApplication,Context mContext,String  eventID,boolean isFavs) {
        this.mApplication = mApplication;
        liveData = new MutableLiveData<>();
        mEventId = eventID;
        this.mContext = mContext;
        if (isFavs){
            initFavs();
        }else{
            init();
        }
    }



    /**
     * Shows nores only for an empty list. The list must be non-null because size() is called on it
     * directly.
     */
    private void refreshNoResultsView(ArrayList<AttendeeStarred> featuredattendees, RelativeLayout nores) {
        if ((featuredattendees.size() > 0)) {
            nores.setVisibility(View.GONE);
        } else {
            nores.setVisibility(View.VISIBLE);
        }
    }


    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // This is an unchecked cast: the same instance comes back whatever modelClass is asked
        // for, so only request AttendeesViewModel from a provider built with it.
        return (T) this;
    }

    public MutableLiveData<ArrayList<AttendeeStarred>> getAttendeesMutableLiveData() {
        return liveData;
    }

    public void init() {
        ArrayList<AttendeeStarred> attendees =  ORMAttendeeStarred.getInstance(mContext).getAttendeesStarredList(mEventId);
        liveData.setValue(attendees);
    }

    public void initFavs() {
        ArrayList<AttendeeStarred> attendees =  ORMAttendeeStarred.getInstance(mContext).getAttendeeStarredMyFavsList(mEventId);

        liveData.setValue(attendees);
    }

    public void refresFavs() {
        ArrayList<AttendeeStarred> attendees =  new ArrayList<>();
        attendees.addAll(ORMAttendeeStarred.getInstance(mContext).getAttendeeStarredMyFavsList(mEventId));

        // Observers receive a fresh list object rather than the one the ORM returned, and
        // postValue lets this run off the main thread.
        liveData.postValue(attendees);
    }

    /**
     * A non-empty filterMap first yields the ids of attendees whose question responses match, and
     * these narrow the keyword search; a null or empty map runs the keyword search alone. The
     * filtered branch uses setValue and so needs the main thread.
     */
    public void refresh(String keyword,RelativeLayout nores,HashMap<String, ArrayList<String>> filterMap) {
        ArrayList<AttendeeStarred> attendees =  new ArrayList<>();
        ArrayList<String> attendeeIds = new ArrayList<>();
        if (filterMap != null && filterMap.size() != 0) {
             attendeeIds = ORMAttendeeQuestionsResponses.getInstance(mContext).getAttendeeResponsesByFiltering(filterMap);
            attendees.addAll(ORMAttendeeStarred.getInstance(mContext).getAttendeesListStarredBySearchWordWithFilter(keyword, mEventId,attendeeIds));
            liveData.setValue(attendees);
            refreshNoResultsView(attendees, nores);
        }else{
            attendees.addAll(ORMAttendeeStarred.getInstance(mContext).getAttendeesLisStarredBySearchWord(keyword, mEventId));
            liveData.postValue(attendees);
            refreshNoResultsView(attendees, nores);

        }
    }

    public void refreshFavs(String keyword,RelativeLayout nores) {
        ArrayList<AttendeeStarred> attendees ;
        // keyword must be non-null. An empty keyword returns the whole favourites list instead of
        // searching.
        if (keyword.equals("")) {
            attendees = ORMAttendeeStarred.getInstance(mContext).getAttendeeStarredMyFavsList(mEventId);
        }else {
            attendees = ORMAttendeeStarred.getInstance(mContext).getAttendeeStarredMyFavsListBySearchword(mEventId,keyword);
        }
        // Unlike refreshNoResultsView, this check tolerates a null result, which shows nores and
        // posts null.
        if ((attendees != null && attendees.size() > 0)) {
            nores.setVisibility(View.GONE);
        } else {
            nores.setVisibility(View.VISIBLE);
        }
        liveData.postValue(attendees);
    }
}
