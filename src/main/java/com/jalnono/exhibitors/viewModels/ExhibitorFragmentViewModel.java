/*
 * Backs the exhibitor list screen. serviceCall queues the ExhibitorService and
 * ExhibitorFilterService requests when the device is online. This object acts as their listener
 * and turns each reply into LiveData signals that the screen observes to hide its progress dialog,
 * reload the list or show a menu item. The list itself is read only from ORMExhibitor, so a
 * refresh signal means the screen should call getExhibitorList again.
 */
package com.jalnono.exhibitors.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.Exhibitor;
import com.jalnono.eccore.services.ExhibitorFilterService;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.eccore.services.LikeService;

import java.util.ArrayList;
import java.util.HashMap;

public class ExhibitorFragmentViewModel implements VolleyResponseListener, VolleyResponseListenerLike {

    private Context context;
    private String mEventId;

    private MutableLiveData<Boolean> hideProgressDialog = new MutableLiveData<Boolean>();
    private MutableLiveData<Boolean> refreshExhibitorList = new MutableLiveData<Boolean>();
    private MutableLiveData<Boolean> showMenuItem = new MutableLiveData<Boolean>();

    public ExhibitorFragmentViewModel(Context context, String eventId) {
        this.context = context;
        this.mEventId = eventId;
    }

    /**
     * Filtering and ordering happen in the ORM query: hashMap, sortBy and sequence are passed
     * through unchanged, with the query scoped to this view model's event.
     */
    public ArrayList <Exhibitor> getExhibitorList(HashMap <String, ArrayList <String>> hashMap, String sortBy, String sequence){
        return ORMExhibitor.getInstance(context).getExhibitorsList(mEventId, hashMap, sortBy, sequence);
    }

    public LiveData<Boolean> getHideProgressDialog(){
        return hideProgressDialog;
    }

    public LiveData<Boolean> getRefreshExhibitorList(){
        return refreshExhibitorList;
    }

    public LiveData<Boolean> getShowMenuItem(){
        return showMenuItem;
    }

    /**
     * Failures still end the loading state, so the progress dialog is not left showing after an
     * error.
     */
    @Override
    public void onError(String message) {
        hideProgressDialog.setValue(true);
    }

    @Override
    public void onResponse(Object response, int requestType, String status) {
        hideProgressDialog.setValue(true);
    }

    public void requestExhibitorsLike() {
        // The listener given here is empty, so whatever this request returns is not handled in
        // this class. If the service returns no request, nothing is queued.
        CustomStringRequestContext request = LikeService.getCachedExhibitorsRequest(context, new VolleyResponseListener() {
            @Override
            public void onError(String message) {

            }

            @Override
            public void onResponse(Object response, int requestType) {

            }
        },mEventId);
        if(request!=null){
            VolleyConnector.getInstance(context).addToRequestQueue(request);
        }
    }

    public void serviceCall() {
        // When offline, nothing is queued and no callback fires, so this call never sets
        // hideProgressDialog.
        if (Utils.isOnline(context)) {
            VolleyConnector.getInstance(context).getRequestQueue().add(ExhibitorService.getShortRequest(context, ExhibitorFragmentViewModel.this, mEventId));
            VolleyConnector.getInstance(context).getRequestQueue().add(ExhibitorFilterService.getRequest(context, ExhibitorFragmentViewModel.this, mEventId));
        }
    }

    @Override
    public void onResponse(Object response, int requestType) {

        // Every response hides the progress dialog first. Type 7 or 43 then signals a list reload,
        // 39 reveals the menu item, and any other type stops there. Since serviceCall queues two
        // requests, the dialog flag is set once for each reply.
        hideProgressDialog.setValue(true);
        switch (requestType){

            case 7:
                refreshExhibitorList.setValue(true);
                break;

            case 39:
                showMenuItem.setValue(true);
                break;

            case 43:
                refreshExhibitorList.setValue(true);
                break;
        }


    }
}
