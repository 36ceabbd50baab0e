/*
 * Backs the exhibitor detail screen. Its getters read notes, media, staff, sessions, banners, the
 * user and the event from the local ORM stores, while the staff, favourite and response methods
 * update LiveData flags the screen observes. requestExhibitorFiles queues a network request with
 * this object as listener, and the two-argument onResponse then publishes whether media exists and
 * that adapters should be rebuilt. The context feeds every lookup, and eventId scopes the
 * attendee, event, staff and file queries, so both must belong to the exhibitor passed in.
 */
package com.jalnono.exhibitors.viewModels;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.components.items.DetailItem;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMEvents;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMSessionSpeakers;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.BannerManager;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Attendee;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Event;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.SessionSpeaker;
import com.jalnono.eccore.model.StaffMember;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.FilesService;

import java.util.ArrayList;

public class ExhibitorDetailActivityViewModel implements VolleyResponseListener, VolleyResponseListenerLike {

    private Context context;
    private String eventId;
    private Exhibitor exhibitor;
    /**
     * The flags are mutable only inside this class and are handed out as read-only LiveData. Each
     * holds no value until the matching method first sets it, so observers see nothing before
     * then.
     */
    private  MutableLiveData<Boolean> isFavourite = new MutableLiveData<Boolean>();
    private MutableLiveData<Boolean> showmedia = new MutableLiveData<Boolean>();
    private MutableLiveData<Boolean> showStaff = new MutableLiveData<Boolean>();
    private MutableLiveData<Boolean> hideProgressDialog = new MutableLiveData<Boolean>();
    private MutableLiveData<Boolean> refreshAdapters = new MutableLiveData<Boolean>();

    public ExhibitorDetailActivityViewModel(Context context, String eventId, Exhibitor exhibitor){
        this.context = context;
        this.eventId = eventId;
        this.exhibitor = exhibitor;
    }

    public ArrayList<String> getAllNotes(){
        return  ORMNotes.getInstance(context).getResourcesWithNotes("exhibitor");
    }

    public Attendee getAttendee(StaffMember staffMember) {
        return ORMAttendee.getInstance(context).getAttendeeById(staffMember.getAttendeeId()+"",this.eventId);
    }

    public Banner getBanner(String id) {
        return ORMBanner.getInstance(context).getBannerById(id);
    }

    public Event getCurrentEvent(){
        return ORMEvents.getInstance(context).getEventById(eventId);
    }

    public LiveData<Boolean> getHideProgressDialog(){ return hideProgressDialog; }

    public ArrayList<Files> getMedia() {
        return ORMMedia.getInstance(context).getMediaFromResource(3, exhibitor.getId());
    }

    public Note getNote(){
        return ORMNotes.getInstance(context).getNoteByResourceId(exhibitor.getId(),"exhibitor");
    }

    public LiveData<Boolean> getRefreshAdapters(){ return refreshAdapters; }

    public ArrayList<SessionSpeaker> getSessions(){
        return ORMSessionSpeakers.getInstance(context).getSessionBySpeaker("",exhibitor.getId());
    }

    public LiveData<Boolean> getShowmedia() { return showmedia; }

    public ArrayList<StaffMember> getStaffList() {
        ArrayList<StaffMember> staffMemberArrayList = ORMExhibitor.getInstance(context).getStandStaffMembers(eventId,exhibitor.getId());
        // Besides returning the list, this updates showStaff as a side effect: a null or empty
        // list gives false, and one or more members gives true. The list is returned unchanged, so
        // callers may still receive null.
        if(staffMemberArrayList!=null && staffMemberArrayList.size() > 0){
            showStaff.setValue(true);
        }else {
            showStaff.setValue(false);
        }
        return staffMemberArrayList;
    }

    public User getUser(){
        return  ORMUser.getInstance(context).getUser();
    }

    public LiveData<Boolean> getisFavourite(){
        return isFavourite;
    }

    public LiveData<Boolean> getshowStaff(){
        return showStaff;
    }

    /**
     * Errors and the three-argument response are ignored here, so neither changes any LiveData and
     * the progress dialog flag stays as it was.
     */
    @Override
    public void onError(String message) {

    }

    @Override
    public void onResponse(Object response, int requestType, String status) {

    }

    public void refreshFavs(DetailItem detailItem, FavoriteManager favoriteManager){
        // detailItem serves only as a guard: when it is null, isFavourite is left unchanged.
        // Otherwise isFavourite mirrors whether favoriteManager reports this exhibitor's id as a
        // favourite.
        if(detailItem==null){ return; }
        boolean isFavouriteExhibitors = favoriteManager.isFavouriteExhibitors(exhibitor.getId());
        if(isFavouriteExhibitors){
            isFavourite.setValue(true);
        }else {
            isFavourite.setValue(false);
        }
    }

    public void requestExhibitorFiles() {
        // This object is passed as the listener, so results come back through the onResponse and
        // onError methods in this class rather than to the caller.
        VolleyConnector.getInstance(context).addToRequestQueue(FilesService.getRequest(context, this, eventId, exhibitor.getId(), 3));
    }

    public void startBannerService(RelativeLayout bannerLayout, LinearLayout mainLayout, ScrollView trackerScrollview) {
        BannerManager.getInstance(context).startService(bannerLayout,mainLayout,trackerScrollview);
    }

    @Override
    public void onResponse(Object response, int requestType) {
        // Request type 25 ends the loading state. showmedia is then decided from what ORMMedia now
        // holds, not from the response object: for example, zero stored files gives false and two
        // gives true.
        if (requestType == 25) {
            hideProgressDialog.setValue(true);
            if(getMedia().size() == 0){
                showmedia.setValue(false);
            }else {
                showmedia.setValue(true);
            }
        }
        // This runs for every request type, so any response, whether type 25 or not, asks the
        // screen to rebuild its adapters.
        this.refreshAdapters.setValue(true);
    }



}
