/*
 * Supplies the sponsors list screen with local queries scoped to one event id. servceCall, when
 * online, starts three requests, all with this object as listener: categories, the sponsor list
 * through ECSponsorsService, and a non-cached sponsors request. Response codes 2 and 3 post
 * doRefreshUI. Errors and other codes post nothing, and hideProgressDialog is not posted anywhere
 * in this class.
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
import com.jalnono.eccore.services.ECSponsorsService;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.SponsorService;

import java.util.ArrayList;

public class SponsorsFragmentViewModel implements VolleyResponseListener {
    private Context context;
    private MutableLiveData<Boolean> hideProgressDialog = new MutableLiveData<>();
    private MutableLiveData<Boolean> doRefreshUI = new MutableLiveData<>();
    String eventId;

    public SponsorsFragmentViewModel(Context context, String eventId) {
        this.context = context;
        this.eventId = eventId;
    }

    public LiveData<Boolean> getDoRefreshUI() {
        return doRefreshUI;
    }

    public LiveData<Boolean> getHideProgressDialog() {
        return hideProgressDialog;
    }

    /**
     * Argument order differs from the ORM call, which takes the search word first, then eventId
     * and the categories.
     */
    public ArrayList<Sponsor> getSponsorListBySearchWordByCategories(String resultFilter, String searchWord) {
        return ORMSponsors.getInstance(context).getSponsorListBySearchWordByCategories(searchWord, eventId, resultFilter);
    }

    public ArrayList<Sponsor> getSponsorsByCategories(String categoryFilter) {
        return ORMSponsors.getInstance(context).getSponsorsByCategories(eventId, categoryFilter);
    }

    /**
     * A null list and an empty list both return false.
     */
    public boolean hasSponsorsCategories() {
        ArrayList<SponsorCategory> list = ORMSponsorsCategories.getInstance(context).getSponsorCategories(eventId);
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

    }

    @Override
    public void onResponse(Object response, int code) {
        // Codes 2 and 3 both trigger the same UI reload; any other code is ignored.
        switch (code) {
            case 2:
                doRefreshUI.postValue(true);
                break;
            case 3:
                doRefreshUI.postValue(true);
                break;

        }

    }

    public void servceCall() {
        // When offline none of the three requests is started.
        if (Utils.isOnline(context)) {
            VolleyConnector.getInstance(context).addToRequestQueue(SponsorService.getSponsorCategoriesRequest(context, this, eventId));
            ECSponsorsService.handleRequestSponsorList(context, eventId, this);
            VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getNoCachedSponsorsRequest(context, this, eventId));
        }
    }
}
