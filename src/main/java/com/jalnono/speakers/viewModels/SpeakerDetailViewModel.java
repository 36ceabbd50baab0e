/*
 * Backs a speaker detail screen for one speaker in one event. It reads related data (event, files,
 * note, sessions, user) from local ORM singletons and queues network requests on the shared Volley
 * queue with itself as listener. It reports outcomes through LiveData flags that the screen
 * observes. Favorite changes come back through the three-argument onResponse, and file, rate and
 * session results come back through the two-argument one, which dispatches on the request type. It
 * is a plain class, so it lives as long as whoever creates it.
 */
package com.jalnono.speakers.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.components.items.DetailItem;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMSessionSpeakers;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.manager.UserManager;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.SessionSpeaker;
import com.jalnono.eccore.model.Speaker;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.FilesService;
import com.jalnono.eccore.services.RateService;
import com.jalnono.eccore.services.SpeakersService;
import com.jalnono.main.fragment.RoutingManager;

import java.util.ArrayList;
import com.jalnono.eccore.StaticResources;

public class SpeakerDetailViewModel  implements VolleyResponseListener, VolleyResponseListenerLike {

    private String mEventId;
    private Context context;
    private DatabaseHandler databaseHandler;
    private Speaker mSpeaker;
    private MutableLiveData<String> bio = new MutableLiveData<>();
    /**
     * These Boolean flags are only ever set to true. LiveData notifies observers on every set,
     * even with an unchanged value, so each set acts as a refresh signal.
     */
    private MutableLiveData<Boolean> refreshFavSpeaker = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshSessionsAdapter = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshMedia = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshItemsAdapter = new  MutableLiveData<>();
    private MutableLiveData<Boolean> hideProgressDialog = new MutableLiveData<>();
    private MutableLiveData<Float> speakerRate = new MutableLiveData<>();
    private FavoriteManager favoriteManager;

    public SpeakerDetailViewModel(Context context, String mEventId, Speaker mSpeaker){
        this.context = context;
        this.mEventId = mEventId;
        this.mSpeaker = mSpeaker;
        databaseHandler = new DatabaseHandler(context);
        favoriteManager = FavoriteManager.getInstance(context);
        // The bio is seeded from the speaker's description. setValue has to run on the main
        // thread, so the constructor does too.
        getBio().setValue(mSpeaker.getDescription());
    }

    //Files
    public void callFileService(){
        // The result arrives in onResponse. getFilesList later reads the stored media with the
        // same resource number 1 and speaker id, so the two calls must keep matching arguments.
        VolleyConnector.getInstance(context).addToRequestQueue(FilesService.getRequest(context, this, mEventId, mSpeaker.getId(), 1));

    }


    //Getters
    public MutableLiveData<String> getBio() {
        return bio;
    }

    public Event getEvent(){
        return ORMEvents.getInstance(context).getEventById(mEventId);
    }

    public ArrayList<Files> getFilesList(){
        return ORMMedia.getInstance(context).getMediaFromResource(1, mSpeaker.getId());
    }

    public LiveData<Boolean> getRefreshItemsAdapter() {
        return refreshItemsAdapter;
    }

    public LiveData<Boolean> getRefreshFavSpeaker() {
        return refreshFavSpeaker;
    }

    public LiveData<Boolean> getRefreshMedia() {
        return refreshMedia;
    }

    public Note getNote(){
        // The "speaker" tag is the same one getNotes uses, so both calls look at the same group of
        // notes.
        return ORMNotes.getInstance(context).getNoteByResourceId(mSpeaker.getId(), "speaker");
    }

    public ArrayList<String> getNotes(){
        return ORMNotes.getInstance(context).getResourcesWithNotes("speaker");
    }

    public ArrayList<SessionSpeaker> getSessionBySpeaker(){
        return ORMSessionSpeakers.getInstance(context).getSessionBySpeaker(mEventId, mSpeaker.getId());
    }

    public LiveData<Boolean> getRefreshSessionsAdapter() {
        return refreshSessionsAdapter;
    }

    public LiveData<Boolean> getHideProgressDialog() {
        return hideProgressDialog;
    }

    public LiveData<Float> getSpeakerRate() {
        return speakerRate;
    }

    //User
    public User getUser(){
        return ORMUser.getInstance(context).getUser();
    }

    public int getUserStatus(){
        return UserManager.getInstance(context).userStatus(mEventId);
    }

    /**
     * Both conditions are needed: a stored user whose status for this event is anything other than
     * attendee gives false.
     */
    public boolean isUserLoggedIn(){
        return (getUser() != null && getUserStatus() == StaticResources.USER_STATUS_USER_ATTENDEE);
    }

    //Favs
    public void manageFavs(DetailItem item, IUserRegistrationBack iUserRegistrationBack){
        // Passing this as listener routes the outcome to the three-argument onResponse or to
        // onError.
        FavoriteManager.getInstance(context).manageFavourites(mEventId, 1, mSpeaker.getId(), this, iUserRegistrationBack, item);
    }

    /**
     * On failure all three views are told to redraw from local state. The progress flag is not set
     * here.
     */
    @Override
    public void onError(String message) {
        refreshFavSpeaker.setValue(true);
        refreshItemsAdapter.setValue(true);
        refreshSessionsAdapter.setValue(true);
    }

    @Override
    public void onResponse(Object response, int requestType, String action) {
        // postValue can be called from any thread and delivers later on the main thread. Request
        // type 3 removes the favorite and type 2 adds it, each keyed by the action string. Any
        // other type only triggers the refreshes.
        hideProgressDialog.postValue(true);
        if(requestType == 3){
            favoriteManager.removePonentFromFavorites(action);

        }else if(requestType == 2){
            favoriteManager.addPonentToFavorites(action, "0");
        }
        refreshFavSpeaker.postValue(true);
        refreshSessionsAdapter.postValue(true);
        refreshItemsAdapter.postValue(true);
    }

    /**
     * Only sent when a user is stored. The float becomes text through String.valueOf, so 4.5f is
     * sent as "4.5". No listener is passed, so no result comes back here.
     */
    public void sendRate(Float rate) {
        if(getUser() != null) {
            VolleyConnector.getInstance(context).getRequestQueue().add(
                    RateService.getPutUpdateSpeakerRateRequest(context,
                            String.valueOf(rate),
                            mSpeaker.getId(),
                            getUser().getId()));
        }
    }


    /**
     * Does nothing offline. The rate request also needs a stored user, while the sessions request
     * goes out whenever the device is online.
     */
    public void serviceCall(){
        if(Utils.isOnline(context)){
            if(getUser() != null) {
                VolleyConnector.getInstance(context).getRequestQueue().add(
                        RateService.getPonentRateRequest(context, this, getUser().getId(), mSpeaker.getId()));
            }
            VolleyConnector.getInstance(context).getRequestQueue().
                    add(SpeakersService.getSessionOfPonentsRequest(context, this, mEventId, mSpeaker.getId()));
        }

    }

    @Override
    public void onResponse(Object response, int requestType) {
        // The progress dialog is hidden for every request type, including types with no case
        // below.
        hideProgressDialog.setValue(true);
        switch (requestType){
            case 1:
                refreshFavSpeaker.postValue(true);
                refreshSessionsAdapter.postValue(true);
                refreshItemsAdapter.postValue(true);
                break;
            case 25:
                refreshMedia.postValue(true);
                break;
            case 3:
            case 10:
                refreshFavSpeaker.postValue(true);
                refreshItemsAdapter.postValue(true);
                refreshSessionsAdapter.postValue(true);
                break;
            case 11:
                // A type 11 response must be a String holding a number: "3.5" becomes 3.5f.
                // Non-numeric text makes parseFloat throw NumberFormatException.
                float rate = Float.parseFloat((String) response);
                speakerRate.postValue(rate);
                refreshFavSpeaker.postValue(true);
                refreshItemsAdapter.postValue(true);
                refreshSessionsAdapter.postValue(true);
                break;
            case 20:
                // A type 20 response string is handed to the survey screen together with the event
                // id.
                RoutingManager.getInstance().openSurveyActivity(context, mEventId, (String)response, 1);
                break;

        }
    }
}
