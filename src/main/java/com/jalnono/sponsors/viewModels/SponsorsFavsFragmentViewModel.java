/*
 * Supplies the favourites fragment with local sponsor and category queries, all scoped to the
 * event id given at construction. It also sends one sponsors request through the shared Volley
 * queue. Every response or error posts hideProgressDialog, and only a list response also posts
 * doRefreshUI.
 */
package com.jalnono.sponsors.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.database.ORMSponsorsCategories;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.SponsorCategory;
import com.jalnono.eccore.services.LikeService;

import java.util.ArrayList;

public class SponsorsFavsFragmentViewModel implements VolleyResponseListener {
    private Context context;
    private String mEventId;
    private MutableLiveData<Boolean> doRefreshUI = new MutableLiveData<>();
    private MutableLiveData<Boolean> hideProgressDialog = new MutableLiveData<>();

    public SponsorsFavsFragmentViewModel(Context context, String eventId) {
        this.context = context;
        this.mEventId = eventId;
    }

    public LiveData<Boolean> getDoRefreshUI() {
        return doRefreshUI;
    }

    public ArrayList<Sponsor> getFavsSponsorsByCategoriesAndSearchword(String categoryFilter, String searchWord) {
        return ORMSponsors.getInstance(context).getFavsSponsorsByCategoriesAndSearchword(mEventId, categoryFilter, searchWord);
    }

    public LiveData<Boolean> getHideProgressDialog() {
        return hideProgressDialog;
    }

    public ArrayList<Sponsor> getMyFavsSponsorsListByCat(String categoryFilter) {
        return ORMSponsors.getInstance(context).getFavsSponsorsByCategories(mEventId, categoryFilter);
    }

    /**
     * A null list and an empty list both count as no categories, and the fragment then hides its
     * filter item.
     */
    public boolean hasSponsorsCategories() {
        ArrayList<SponsorCategory> list = ORMSponsorsCategories.getInstance(context).getSponsorCategories(mEventId);
        boolean hasCategories = true;
        if (list == null) {
            hasCategories = false;
        } else if (list.size() == 0) {
            hasCategories = false;
        }
        return hasCategories;
    }

    @Override
    public void onError(String message) {
        hideProgressDialog.postValue(true);
    }

    @Override
    public void onResponse(Object obj, int id) {
        hideProgressDialog.postValue(true);

        // Responses that are not lists only hide the dialog and do not trigger a reload.
        if (obj instanceof ArrayList) {
            doRefreshUI.postValue(true);
        }


    }

    public void serviceCall() {
        // When offline no request is queued, so neither LiveData is posted.
        if (Utils.isOnline(context)) {
            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getCachedSponsorsRequest(context, this, mEventId));
        }
    }
}
