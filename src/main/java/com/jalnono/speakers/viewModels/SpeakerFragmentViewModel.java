/*
 * Backs the speaker list fragment. Synchronous getters read speakers and note ids from the local
 * database. Three request methods queue network work, and the listener callbacks turn replies into
 * LiveData updates: a type 1 reply publishes a new speaker list, and every reply or error hides
 * the progress dialog. The fragment calls the request methods on each resume.
 */
package com.jalnono.speakers.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.services.AgendaDataService;
import com.jalnono.eccore.services.ECSpeakerService;
import com.jalnono.eccore.services.SessionsService;

import java.util.ArrayList;

public class SpeakerFragmentViewModel  implements VolleyResponseListener, VolleyResponseListenerLike {

    private Context context;
    private String mEventId;
    /**
     * Empty until a type 1 reply arrives, which is why the fragment also reads the database
     * directly.
     */
    private MutableLiveData<ArrayList<Speaker>> speakerList = new MutableLiveData<>();
    private MutableLiveData<Boolean> hideProgressDialog = new MutableLiveData<>();
    private DatabaseHandler mDatabaseHandler;

    public SpeakerFragmentViewModel(Context context, String mEventId){
        this.context = context;
        this.mEventId = mEventId;
        mDatabaseHandler = new DatabaseHandler(context);
    }

    public ArrayList<String> getNotes(){
        return ORMNotes.getInstance(context).getResourcesWithNotes("speaker");
    }

    public LiveData<ArrayList<Speaker>> getSpeakerList() {
        return speakerList;
    }

    public LiveData<Boolean> getHideProgressDialog() {
        return hideProgressDialog;
    }

    public ArrayList<Speaker> getSpeakersList(){
        // Takes no event id, unlike the search-free network requests, which are all scoped to
        // mEventId.
        return ORMSpeakers.getInstance(context).getSpeakerList();
    }

    public ArrayList<Speaker> getSpeakerListBySearchWord(String newText, int filterSelected) {
        return ORMSpeakers.getInstance(context).getSpeakerListBySearchWord(newText, filterSelected);
    }

    public void requestSessions(){
        // The service may return null instead of a request, and then nothing is queued. This
        // request carries a null listener rather than this view model.
        CustomStringRequestContext r  = SessionsService.getCachedRequest(context, null, mEventId);
        if(r  != null){
            VolleyConnector.getInstance(context).getRequestQueue().add(r);
        }
    }

    public void requestAgendaData(){
        // Unlike the sessions request, this one registers this view model as its listener.
        CustomStringRequestContext r  = AgendaDataService.getCachedRequest(context, this, mEventId);
        if(r  != null){
            VolleyConnector.getInstance(context).getRequestQueue().add(r);
        }
    }

    public void requestShortList(){
        if(Utils.isOnline(context)) {
            // Only runs online; this view model receives the reply.
            ECSpeakerService.handleRequestShortList(context, mEventId, this);
        }
    }

    @Override
    public void onError(String message) {
        hideProgressDialog.postValue(true);
    }

    @Override
    public void onResponse(Object response, int requestType) {
        // setValue means replies must arrive on the main thread. A type 1 reply is cast to the
        // speaker list DTO and its speakers are published. Other types only hide the progress
        // dialog.
        hideProgressDialog.setValue(true);
        switch (requestType){
            case 1:
                Speaker.ListSpeakerDTO speakerDTO = (Speaker.ListSpeakerDTO)response;
                speakerList.setValue(speakerDTO.getSpeakers());
                break;
        }
    }

    /**
     * Replies that carry an action string are accepted and ignored here.
     */
    @Override
    public void onResponse(Object response, int requestType, String action) {

    }
}
