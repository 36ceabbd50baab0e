/*
 * Backs a sponsor detail screen. The constructor loads the sponsor from the local store by id, and
 * the getters then read its banner, category name, media, note and the current user by that
 * sponsor's id. Favourite toggles go through FavoriteManager with this object as the response
 * listener. Responses update the local favourites and post to LiveData that the screen observes.
 * serviceCall requests the sponsor's files, and a response with id 25 posts refreshMedia.
 */
package com.jalnono.sponsors.viewModels;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jalnono.components.items.DetailItem;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMBanner;
import com.jalnono.eccore.database.ORMMedia;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.database.ORMSponsorsCategories;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.manager.FavoriteManager;
import com.jalnono.eccore.model.Banner;
import com.jalnono.eccore.model.Files;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.model.Sponsor;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.services.FilesService;

import java.util.ArrayList;

public class SponsorDetailActivityViewModel implements VolleyResponseListener, VolleyResponseListenerLike {
    private Context context;
    /**
     * Loaded once in the constructor. Most getters dereference it, so they rely on the constructor
     * having found a sponsor for the id.
     */
    private Sponsor sponsor;

    /**
     * Values are set with postValue, so responses can update them from any thread.
     */
    private MutableLiveData<Boolean> refreshFavs = new MutableLiveData<>();
    private MutableLiveData<Boolean> dismissProgress = new MutableLiveData<>();
    private MutableLiveData<Boolean> refreshMedia = new MutableLiveData<>();

    private String eventId;

    public SponsorDetailActivityViewModel(Context context, String id) {
        this.context = context;
        sponsor = ORMSponsors.getInstance(context).getSponsor(id);
    }

    public Banner getBannerbyId(String id) {
        return ORMBanner.getInstance(context).getBannerById(id);
    }

    public LiveData<Boolean> getDismissProgress() {
        return dismissProgress;
    }

    public LiveData<Boolean> getRefreshFavs() {
        return refreshFavs;
    }

    public LiveData<Boolean> getRefreshMedia() {
        return refreshMedia;
    }

    public String getSponsorCategoriesNameById() {
        return ORMSponsorsCategories.getInstance(context).getSponsorCategoriesNameById(sponsor.getCategoryId());
    }

    public ArrayList<Files> getSponsorMedia() {
        return ORMMedia.getInstance(context).getMediaFromResource(0, sponsor.getId());
    }

    public Note getSponsorNote() {
        return ORMNotes.getInstance(context).getNoteByResourceId(sponsor.getId(), "sponsor");
    }

    /**
     * Reads the sponsor from the store again instead of returning the cached field, so it reflects
     * favourite changes saved after construction.
     */
    public Sponsor getSponsorbyId() {
        return ORMSponsors.getInstance(context).getSponsor(sponsor.getId());
    }

    public User getUser() {
        return ORMUser.getInstance(context).getUser();
    }

    public void manageFavourite(DetailItem item, IUserRegistrationBack mListener) {
        // This view model receives the network response; mListener and item are handed to
        // FavoriteManager as they are.
        FavoriteManager.getInstance(context).manageFavourites(sponsor.getEventId(), 4, sponsor.getId(), SponsorDetailActivityViewModel.this, mListener, item);
    }

    @Override
    public void onError(String message) {
        // On failure the progress dialog is still dismissed, and the favourites refresh makes the
        // screen re-read the stored state.
        dismissProgress.postValue(true);
        refreshFavs.postValue(true);
    }

    @Override
    public void onResponse(Object message, int id, String resourceId) {
        FavoriteManager favoriteManager = FavoriteManager.getInstance(context);
        dismissProgress.postValue(true);
        // Response id 4 adds the sponsor to the local favourites and 5 removes it. Other ids only
        // dismiss progress and trigger the refresh.
        switch (id) {
            case 4:
                favoriteManager.addSponsorToFavorites(resourceId, "0");
                break;
            case 5:
                favoriteManager.removeSponsorFromFavorites(resourceId);
                break;
        }

        refreshFavs.postValue(true);

    }

    public void serviceCall() {
        // Uses the same 0 argument as getSponsorMedia, and the files it returns are announced
        // through refreshMedia.
        VolleyConnector.getInstance(context).addToRequestQueue(FilesService.getRequest(context, this, sponsor.getEventId(), sponsor.getId(), 0));
    }

    @Override
    public void onResponse(Object response, int id) {
        // Only response id 25 signals that new media is available; other ids are ignored.
        switch (id) {
            case 25:
                refreshMedia.postValue(true);
                break;
        }
    }
}
