/*
 * Supplies the favorite-speakers screen. It reads the user's favorite speakers for one event from
 * the local database and, when online, asks the like service for a refreshed list. Results reach
 * the screen as two LiveData flags, one to reload the list and one to hide the progress dialog.
 * The screen then re-reads the database through the getters.
 */
package com.jalnono.speakers.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.services.LikeService;

import java.util.ArrayList;

public class SpeakerFavsFragmentViewModel implements VolleyResponseListener {

    private DatabaseHandler mDatabaseHandler;
    private Context context;
    private String mEventId;
    private MutableLiveData<Boolean> refreshList = new MutableLiveData<>();
    private MutableLiveData<Boolean> hideProgressDialog = new MutableLiveData<>();


    public SpeakerFavsFragmentViewModel(Context context, String mEventId){
        this.context = context;
        this.mEventId = mEventId;
        mDatabaseHandler = new DatabaseHandler(context);
    }

    /**
     * Nothing is queued offline, so the screen keeps whatever the database already holds.
     */
    public void callLikeservice(){
        if(Utils.isOnline(context)){
            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getCachedSpeakersRequest(context, this, mEventId));
        }
    }

    /**
     * Searches favorites by word within this event only.
     */
    public ArrayList<Speaker> getSpeakersFavsBySearchword(String word, int filter){
        return ORMSpeakers.getInstance(context).getMyFavsSpeakersListBySearchWord(mEventId, word);
    }

    public ArrayList<Speaker> getSpeakersFavs(){
        return ORMSpeakers.getInstance(context).getMyFavsSpeakerList(mEventId);
    }

    public LiveData<Boolean> getRefreshList() {
        return refreshList;
    }

    public LiveData<Boolean> getHideProgressDialog() {
        return hideProgressDialog;
    }

    @Override
    public void onError(String message) {
        // A failure hides the progress dialog without signalling a list refresh.
        hideProgressDialog.setValue(true);
    }

    @Override
    public void onResponse(Object response, int requestType) {
        // Only list responses refresh the view. Other responses leave the progress
        // dialog showing.
        if(response instanceof ArrayList) {
            refreshList.setValue(true);
            hideProgressDialog.setValue(true);
        }
    }

}
