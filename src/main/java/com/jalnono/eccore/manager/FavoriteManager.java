/*
 * Stores the user's likes of sessions, speakers, attendees, sponsors and exhibitors in local ORM
 * tables and sends them to the server with Volley requests. manageFavourites is the toggle path.
 * It checks the user's status for the event and asks the local table whether the item is already
 * liked. It then writes status "2" (remove) or "1" (add) locally, queues the request built by
 * getDeleteLikeRequest or getPostLikeRequest, and swaps the detail button icon. sincro later
 * queues bulk add and delete requests for pending rows and for notes, while getAllSincroFavs
 * queues LikeService's cached like requests. Every instance method reads the static context set by
 * the last getInstance call, so getInstance must run first.
 */
package com.jalnono.eccore.manager;

import android.content.Context;

import com.jalnono.components.items.DetailItem;
import com.jalnono.eccore.R;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseService;
import com.jalnono.eccore.connector.CustomJsonArrayRequestContext;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.DatabaseHandler;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMExhibitor;
import com.jalnono.eccore.database.ORMNotes;
import com.jalnono.eccore.database.ORMSchedule;
import com.jalnono.eccore.database.ORMSpeakers;
import com.jalnono.eccore.database.ORMSponsors;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IUserRegistrationBack;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.interfaces.VolleyResponseListenerLike;
import com.jalnono.eccore.model.LikeAttendees;
import com.jalnono.eccore.model.LikeExhibitors;
import com.jalnono.eccore.model.LikePostSession;
import com.jalnono.eccore.model.LikeSession;
import com.jalnono.eccore.model.LikeSpeakers;
import com.jalnono.eccore.model.LikeSponsor;
import com.jalnono.eccore.model.Note;
import com.jalnono.eccore.services.LikeService;
import com.jalnono.eccore.services.NotesService;
import com.jalnono.eccore.utilities.Preferences;

import java.util.ArrayList;

/**
 * Implements both Volley listener interfaces so the instance itself can be handed to LikeService
 * as the callback for the bulk requests that sincro builds.
 */
public class FavoriteManager implements VolleyResponseListenerLike,
        VolleyResponseListener {

    /**
     * Replaced with a new DatabaseHandler on every getInstance call.
     */
    private static DatabaseHandler mDatabase;
    /**
     * Static and overwritten by every getInstance call, so the single instance uses whichever
     * context was passed last; even methods that take a context parameter still read this field
     * for some lookups.
     */
    public static Context mContext;
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static FavoriteManager ourInstance = new FavoriteManager();

    /**
     * Always returns the same instance, but first rebinds the shared context and database handler
     * to the argument, so callers pass a live context every time.
     */
    public static FavoriteManager getInstance(Context context) {
        mDatabase = new DatabaseHandler(context);
        mContext = context;
        return ourInstance;
    }

    private FavoriteManager() {
    }

    /**
     * Upserts a like row with the given status rather than deleting it. If the ORM reports no
     * favourite row for the id, a new row carrying the status is inserted; otherwise the existing
     * row's status is updated. manageFavourites passes "2" here, so an id that the check reports
     * as not favourite still ends up with a row.
     */
    public void removeExhibitorFromFavorites(String exhibitorId, String status) {
        if (!ORMExhibitor.getInstance(mContext).isExhibitorFavourite(exhibitorId)) {
            ORMExhibitor.getInstance(mContext).insertExhibitorLike(new LikeExhibitors(exhibitorId), status);
        } else {
            ORMExhibitor.getInstance(mContext).updateExhibitorLike(exhibitorId, status);
        }
    }

    /**
     * Same insert-or-update as the remove variant, but the existence test is
     * isExhibitortFavouriteForAddOfflineAndOnline instead of isExhibitorFavourite, so add and
     * remove can take different branches for the same id.
     */
    public void addExhibitorToFavorites(String exhibitorId, String status) {
        if (!ORMExhibitor.getInstance(mContext).isExhibitortFavouriteForAddOfflineAndOnline(exhibitorId)) {
            ORMExhibitor.getInstance(mContext).insertExhibitorLike(new LikeExhibitors(exhibitorId), status);
        } else {
            ORMExhibitor.getInstance(mContext).updateExhibitorLike(exhibitorId, status);
        }
    }

    /**
     * Attendee version of the insert-or-update; the add variant below uses the same
     * isAttendeeFavourite check, so the two differ only in the status their callers pass.
     */
    public void removeAttendeeFromFavorites(String attendeeId, String status) {
        if (!ORMAttendee.getInstance(mContext).isAttendeeFavourite(attendeeId)) {
            ORMAttendee.getInstance(mContext).insertAttendeeLike(new LikeAttendees(attendeeId), status);
        } else {
            ORMAttendee.getInstance(mContext).updateAttendeeLike(attendeeId, status);
        }
    }

    /**
     * manageFavourites calls this with status "1" when isFavouriteAttendees returned false.
     */
    public void addAttendeeToFavorites(String attendeeId, String status) {
        if (!ORMAttendee.getInstance(mContext).isAttendeeFavourite(attendeeId)) {
            ORMAttendee.getInstance(mContext).insertAttendeeLike(new LikeAttendees(attendeeId), status);
        } else {
            ORMAttendee.getInstance(mContext).updateAttendeeLike(attendeeId, status);
        }
    }

    /**
     * Speaker version; the speaker ORM takes the id string directly instead of a like object.
     */
    public void removePonentFromFavorites(String speakerId, String status) {
        if (!ORMSpeakers.getInstance(mContext).isSpeakerFavourite(speakerId)) {
            ORMSpeakers.getInstance(mContext).insertSpeakerLike(speakerId, status);
        } else {
            ORMSpeakers.getInstance(mContext).updateSpeakerLikes(speakerId, status);
        }
    }

    /**
     * As with exhibitors, the existence test here is the ForAddOfflineAndOnline variant, not the
     * isSpeakerFavourite check that removePonentFromFavorites uses.
     */
    public void addPonentToFavorites(String speakerId, String status) {
        if (!ORMSpeakers.getInstance(mContext).isSpeakerFavouriteForAddOfflineAndOnline(speakerId)) {
            ORMSpeakers.getInstance(mContext).insertSpeakerLike(speakerId, status);
        } else {
            ORMSpeakers.getInstance(mContext).updateSpeakerLikes(speakerId, status);
        }
    }

    /**
     * Session insert-or-update; add and remove share isSessionFavourite and wrap the id in a
     * LikeSession only for inserts.
     */
    public void removeSessionFromFavorites(String sessionId, String status) {
        if (!ORMSchedule.getInstance(mContext).isSessionFavourite(sessionId)) {
            ORMSchedule.getInstance(mContext).insertSessionLike(new LikeSession(sessionId), status);
        } else {
            ORMSchedule.getInstance(mContext).updateSessionLike(sessionId, status);
        }
    }

    public void addSessionToFavorites(String sessionId, String status) {
        if (!ORMSchedule.getInstance(mContext).isSessionFavourite(sessionId)) {
            ORMSchedule.getInstance(mContext).insertSessionLike(new LikeSession(sessionId), status);
        } else {
            ORMSchedule.getInstance(mContext).updateSessionLike(sessionId, status);
        }
    }

    /**
     * Sponsor version; add and remove use identical logic and differ only in the status passed in.
     */
    public void removeSponsorFromFavorites(String sponsorId, String status) {
        if (!ORMSponsors.getInstance(mContext).isSponsorFavourite(sponsorId)) {
            ORMSponsors.getInstance(mContext).insertSponsorLike(new LikeSponsor(sponsorId), status);
        } else {
            ORMSponsors.getInstance(mContext).updateSponsorLike(sponsorId, status);
        }
    }

    public void addSponsorToFavorites(String sponsorId, String status) {
        if (!ORMSponsors.getInstance(mContext).isSponsorFavourite(sponsorId)) {
            ORMSponsors.getInstance(mContext).insertSponsorLike(new LikeSponsor(sponsorId), status);
        } else {
            ORMSponsors.getInstance(mContext).updateSponsorLike(sponsorId, status);
        }
    }

    /**
     * Receives the responses of the bulk requests that sincro creates with this instance as
     * listener; the body takes no action on them.
     */
    @Override
    public void onResponse(Object response, int requestOrigin,
                           String resourceId) {

    }

    /**
     * Error callback for the same sincro requests; errors are not acted on here.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onResponse(Object response, int requestOrigin) {
    }

    /**
     * Does nothing unless a user is stored and Utils.isOnline reports a connection. It builds five
     * cached like requests for the event: sessions, attendees, speakers, exhibitors and sponsors.
     * Each gets an anonymous listener with empty bodies, so nothing in this class reacts to their
     * results.
     */
    public void getAllSincroFavs(Context context, String eventId) {
        if (ORMUser.getInstance(context).getUser() != null) {
            if (Utils.isOnline(context)) {
                CustomStringRequestContext sessionsLikeRequest = LikeService.getCachedSessionsRequest(context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestOrigin) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                }, eventId);

                CustomJsonArrayRequestContext attendeeLikeRequest = LikeService.getCachedAttendeesRequest(context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestOrigin) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                }, eventId);

                CustomStringRequestContext speakersLikeRequest = LikeService.getCachedSpeakersRequest(context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestOrigin) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                }, eventId);

                CustomStringRequestContext exhibitorsLikeRequest = LikeService.getCachedExhibitorsRequest(context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestOrigin) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                }, eventId);

                CustomStringRequestContext sponsorsLikeRequest = LikeService.getCachedSponsorsRequest(context, new VolleyResponseListener() {
                    @Override
                    public void onResponse(Object response, int requestOrigin) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                }, eventId);


                // LikeService may return null for any of these, so each request is queued only if
                // it was built; a null one is skipped without affecting the others.
                if (sessionsLikeRequest != null) {
                    VolleyConnector.getInstance(context).addToRequestQueue(sessionsLikeRequest);
                }
                if (attendeeLikeRequest != null) {
                    VolleyConnector.getInstance(context).addToRequestQueue(attendeeLikeRequest);
                }

                if (speakersLikeRequest != null) {
                    VolleyConnector.getInstance(context).addToRequestQueue(speakersLikeRequest);
                }

                if (exhibitorsLikeRequest != null) {
                    VolleyConnector.getInstance(context).addToRequestQueue(exhibitorsLikeRequest);
                }

                if (sponsorsLikeRequest != null) {
                    VolleyConnector.getInstance(context).addToRequestQueue(sponsorsLikeRequest);
                }
            }
        }
    }

    /**
     * Toggles one like for the current user and event. Only userStatus 2 leads to a toggle; 0
     * shows the login alert with returnBack, 1 shows the not-attendee alert, and any other value
     * does nothing. liketype picks the kind: 0 sessions, 1 speakers, 2 attendees, 4 sponsors, 5
     * exhibitors. The value 3 or any other value changes nothing. detailItem may be null, in which
     * case only storage and network are touched.
     */
    public void manageFavourites(String eventId, int liketype, String resourceId, VolleyResponseListenerLike listener, IUserRegistrationBack returnBack, DetailItem detailItem) {
        // Reads the static mContext, not a context argument, so getInstance must already have been
        // called with a live context.
        int status = UserManager.getInstance(mContext).userStatus(eventId);
        if (status == 2) {
            if (liketype == 0) {

                // Boolean.TRUE.equals on the autoboxed result equals testing the boolean directly.
                // Example: liketype 0 with resourceId "42" already liked sets the local row to
                // "2", queues the like_session delete request with 1 as its numeric argument, and
                // shows ic_detail_favs.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(mContext).isFavouriteSession(resourceId))) {
                    // The local row is written and the icon swapped right away, before any server
                    // response arrives; only the listener passed to LikeService sees the outcome.
                    FavoriteManager.getInstance(mContext).removeSessionFromFavorites(resourceId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, resourceId, "https://events.example/api/v2/users/%s/like_session/%s", 1));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }

                } else {
                    // Add path: status "1" and getPostLikeRequest, which, unlike the delete
                    // request, also receives eventId and returnBack.
                    FavoriteManager.getInstance(mContext).addSessionToFavorites(resourceId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId, mContext, listener, resourceId, "https://events.example/api/v2/users/%s/like_session/%s", 0, returnBack));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }

            } else if (liketype == 1) {

                // Each kind passes its own URL template and its own pair of numbers to LikeService
                // for delete and post; for speakers these are 3 and 2.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(mContext).isFavouritePonents(resourceId))) {
                    FavoriteManager.getInstance(mContext).removePonentFromFavorites(resourceId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, resourceId, "https://events.example/api/v2/users/%s/like_speaker/%s", 3));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    FavoriteManager.getInstance(mContext).addPonentToFavorites(resourceId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId, mContext, listener, resourceId, "https://events.example/api/v2/users/%s/like_speaker/%s", 2, returnBack));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }

            } else if (liketype == 2) {
                // Attendees use the follow_user template rather than a like_ one, with 7 for
                // delete and 6 for post.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(mContext).isFavouriteAttendees(resourceId))) {
                    FavoriteManager.getInstance(mContext).removeAttendeeFromFavorites(resourceId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, resourceId, "https://events.example/api/v2/users/%s/follow_user/%s", 7));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    FavoriteManager.getInstance(mContext).addAttendeeToFavorites(resourceId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId, mContext, listener, resourceId, "https://events.example/api/v2/users/%s/follow_user/%s", 6, returnBack));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }

            } else if (liketype == 4) {

                // Sponsors use 5 for delete and 4 for post.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(mContext).isFavouriteSponsor(resourceId))) {
                    FavoriteManager.getInstance(mContext).removeSponsorFromFavorites(resourceId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, resourceId, "https://events.example/api/v2/users/%s/like_sponsor/%s", 5));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    FavoriteManager.getInstance(mContext).addSponsorToFavorites(resourceId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId, mContext, listener, resourceId, "https://events.example/api/v2/users/%s/like_sponsor/%s", 4, returnBack));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }

            } else if (liketype == 5) {

                // Exhibitors use 8 for delete and 9 for post.
                if (Boolean.TRUE.equals(FavoriteManager.getInstance(mContext).isFavouriteExhibitors(resourceId))) {
                    FavoriteManager.getInstance(mContext).removeExhibitorFromFavorites(resourceId, "2");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getDeleteLikeRequest(mContext, listener, resourceId, "https://events.example/api/v2/users/%s/like_exhibitor/%s", 8));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs);
                    }
                } else {
                    FavoriteManager.getInstance(mContext).addExhibitorToFavorites(resourceId, "1");
                    VolleyConnector.getInstance(mContext).addToRequestQueue(LikeService.getPostLikeRequest(eventId, mContext, listener, resourceId, "https://events.example/api/v2/users/%s/like_exhibitor/%s", 9, returnBack));
                    if(detailItem != null){
                        detailItem.setButtonResource(R.drawable.ic_detail_favs_presses);
                    }
                }

            }
        } else if(status == 0){
            // Not-logged path: the alert gets the localized message and returnBack so the caller
            // can react after the dialog.
            BaseService.showAlertUserLogged(mContext.getString(R.string.you_must_be_logged), returnBack, mContext);
        } else if (status == 1){
            BaseService.showAlertNotAttendee(mContext);
        }

    }

    /**
     * Pushes pending offline changes. eventId stays empty unless a user is stored and the eventId
     * preference is set, and an empty id skips everything. For attendees, speakers, sponsors and
     * sessions, one pending check per kind decides whether to queue both the bulk add and the bulk
     * delete request. So when anything of that kind is pending, both are queued even if one list
     * is empty. Notes are handled after the likes.
     */
    public void sincro(Context context) {
        String eventId = "";
        if (ORMUser.getInstance(context).getUser() != null) {
            eventId = Preferences.getString("eventId", "", context);
        }
        if (!eventId.equals("")) {
            //Attendees Favs
            if (ORMAttendee.getInstance(context).isAnyFavoriteAttendeePending()) {
                ArrayList<LikeAttendees> postAttendeesArray = getFavouriteAttendeesPostAsArrayToSincro();
                ArrayList<LikeAttendees> deleteAttendeesArray = getFavouriteAttendeesDeleteAsArrayToSincro();

                // The attendee bulk requests are the only ones here built without eventId.
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroAttendeesRequest(context, this, postAttendeesArray));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroAttendeesRequest(context, this, deleteAttendeesArray));
            }


            //Speakers FAvs
            if (ORMSpeakers.getInstance(mContext).isAnyFavoriteSpeakerPending()) {
                // The pending check above and these list helpers read the static mContext, while
                // the requests are queued with the context argument.
                ArrayList<LikeSpeakers> postSpeakerArray = getFavouritePonentsPostAsArrayToSincro();
                ArrayList<LikeSpeakers> deleteSpeakerArray = getFavouritePonentsDeleteAsArrayToSincro();
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroPonentsRequest(context, this, postSpeakerArray, eventId));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroPonentsRequest(context, this, deleteSpeakerArray, eventId));
            }


            //Sponsors FAvs
            if (ORMSponsors.getInstance(context).isAnyFavoriteSponsorPending()) {
                ArrayList<LikeSponsor> postSponsorArray = getFavouriteSponsorsPostAsArrayToSincro();
                ArrayList<LikeSponsor> deleteSponsorArray = getFavouriteSponsorsDeleteAsArrayToSincro();

                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroSponsorsRequest(context, this, postSponsorArray, eventId));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroSponsorsRequest(context, this, deleteSponsorArray, eventId));
            }

            //Sessions FAvs
            if (ORMSchedule.getInstance(mContext).isAnyFavoriteSessionPending()) {
                // Sessions use LikePostSession objects for both lists, read through mContext like
                // the speaker block.
                ArrayList<LikePostSession> postSessionsArray = getFavouriteSessionPostAsArrayToSincro();
                ArrayList<LikePostSession> deleteSessionsArray = getFavouriteSessionDeleteAsArrayToSincro();
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostAddSincroSessionsRequest(context, this, postSessionsArray, eventId));
                VolleyConnector.getInstance(context).addToRequestQueue(LikeService.getPostDeleteSincroSessionsRequest(context, this, deleteSessionsArray, eventId));
            }

            //Notes
            if (ORMNotes.getInstance(context).isAnyNoteToSincro()) {
                // New notes and updated notes come from separate ORM queries and are sent one
                // request per note, not in bulk.
                ArrayList<Note> postNotes = ORMNotes.getInstance(context).getNotesPostToSincro();
                ArrayList<Note> putNotes = ORMNotes.getInstance(context).getNotesUpdateToSincro();

                for (Note n : postNotes) {
                    // A POST per new note; the null listener means no callback in this class
                    // handles the result.
                    VolleyConnector.getInstance(context).addToRequestQueue(NotesService.getPostRequest(context, null, n.getNote(), n.getResource_type(), n.getResource_id(), null));
                }
                for (Note n : putNotes) {
                    // A PUT per updated note, which also carries the note's own id so the server
                    // entry can be matched.
                    VolleyConnector.getInstance(context).addToRequestQueue(NotesService.getPutRequest(context, null, n.getNote(), n.getResource_type(), n.getResource_id(), n.getId()));
                }
            }
        }
    }

    /**
     * Gets the completed attendees array .
     */
    public ArrayList<String> getFavouriteAttendeesArray() {

        // Plain id strings of liked attendees from the attendee ORM.
        return ORMAttendee.getInstance(mContext).getMyAttendeeString();
    }

    /**
     * Reads the ToSincro query as id strings; sincro itself uses the LikeAttendees lists below
     * instead.
     */
    public ArrayList<String> getFavouriteAttendeesArrayToSincro() {

        return ORMAttendee.getInstance(mContext).getMyAttendeeStringToSincro();
    }

    public ArrayList<LikeAttendees> getFavouriteAttendeesPostAsArrayToSincro() {

        // Supplies the list for sincro's bulk attendee add request.
        return ORMAttendee.getInstance(mContext).getMyAttendeesPostStringToSincro();
    }

    public ArrayList<LikeAttendees> getFavouriteAttendeesDeleteAsArrayToSincro() {

        // Supplies the list for sincro's bulk attendee delete request.
        return ORMAttendee.getInstance(mContext).getMyAttendeesDeleteStringToSincro();
    }

    /**
     * Remove attendees from my attendees list local.
     */
    public void removeAttendeeFromFavorites(String attendeeId) {
        // This one-argument overload deletes the local row outright and queues no request, unlike
        // the two-argument form, which keeps a row with a status. It does nothing when the id is
        // not reported as favourite.
        if (ORMAttendee.getInstance(mContext).isAttendeeFavourite(attendeeId)) {
            ORMAttendee.getInstance(mContext).deleteAttendeeLike(attendeeId);
        }
    }

    public boolean isFavouriteAttendees(String identifier) {
        // manageFavourites uses this result to choose between the remove and add paths for
        // liketype 2.
        if (ORMAttendee.getInstance(mContext).isAttendeeFavourite(identifier)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Gets the completed exhibitors array.
     */
    public ArrayList<String> getFavouriteExhibitorsAsArray() {

        // Plain id strings of liked exhibitors from the exhibitor ORM.
        return ORMExhibitor.getInstance(mContext).getMyExhibitorsString();
    }

    public ArrayList<LikeSpeakers> getFavouriteExhibitorsPostAsArrayToSincro() {

        return ORMExhibitor.getInstance(mContext).getMyExhibitorsPostStringToSincro();
    }

    /**
     * Remove exhibitors from my exhibitors list local.
     */
    public void removeExhibitorFromFavorites(String exhibitorId) {
        if (ORMExhibitor.getInstance(mContext).isExhibitorFavourite(exhibitorId)) {
            // Outright local delete for exhibitors, only when the ORM reports the id as favourite.
            ORMExhibitor.getInstance(mContext).deleteExhibitorsLike(exhibitorId);
        }
    }

    public boolean isFavouriteExhibitors(String identifier) {
        // Decides the remove or add path in manageFavourites for liketype 5.
        if (ORMExhibitor.getInstance(mContext).isExhibitorFavourite(identifier)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Gets the completed ponents array.
     */
    public ArrayList<String> getFavouritePonentsAsArray() {

        // Plain id strings of liked speakers from the speaker ORM.
        return ORMSpeakers.getInstance(mContext).getFavsSpeakersAsString();
    }

    public ArrayList<LikeSpeakers> getFavouritePonentsPostAsArrayToSincro() {

        // Supplies the list for sincro's bulk speaker add request.
        return ORMSpeakers.getInstance(mContext).getMySpeakersPostStringToSincro();
    }

    public ArrayList<LikeSpeakers> getFavouritePonentsDeleteAsArrayToSincro() {
        // Supplies the list for sincro's bulk speaker delete request.
        return ORMSpeakers.getInstance(mContext).getMyPonentsDeleteStringToSincro();
    }

    /**
     * Remove speakers from my speakers list local.
     */
    public void removePonentFromFavorites(String ponentId) {
        if (ORMSpeakers.getInstance(mContext).isSpeakerFavourite(ponentId)) {
            // Outright local delete for speakers; no status row is kept and nothing is sent.
            ORMSpeakers.getInstance(mContext).deleteSpeakersLike(ponentId);
        }
    }

    public boolean isFavouritePonents(String identifier) {
        // Decides the remove or add path in manageFavourites for liketype 1.
        if (ORMSpeakers.getInstance(mContext).isSpeakerFavourite(identifier)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Gets the completed sessions array.
     */
    public ArrayList<String> getFavouriteSessionAsArray() {

        // Plain id strings of liked sessions from the schedule ORM.
        return ORMSchedule.getInstance(mContext).getMySessionsString();
    }

    public ArrayList<LikePostSession> getFavouriteSessionPostAsArrayToSincro() {

        // Supplies the list for sincro's bulk session add request.
        return ORMSchedule.getInstance(mContext).getMySessionsPostStringToSincro();
    }

    public ArrayList<LikePostSession> getFavouriteSessionDeleteAsArrayToSincro() {

        // Supplies the list for sincro's bulk session delete request.
        return ORMSchedule.getInstance(mContext).getMySessionDeleteStringToSincro();
    }

    public ArrayList<String> getFavouriteSessionsArrayToSincro() {

        // Id-string form of the pending session likes; sincro uses the LikePostSession lists
        // instead.
        return ORMSchedule.getInstance(mContext).getMySessionsStringToSincro();
    }

    /**
     * Remove sessions from my sessions list local.
     */
    public void removeSessionFromFavorites(String sessionId) {
        if (ORMSchedule.getInstance(mContext).isSessionFavourite(sessionId)) {
            // Outright local delete for sessions, only when the ORM reports the id as favourite.
            ORMSchedule.getInstance(mContext).deleteSessionLike(sessionId);
        }

    }

    public boolean isFavouriteSession(String identifier) {
        // Decides the remove or add path in manageFavourites for liketype 0.
        if (ORMSchedule.getInstance(mContext).isSessionFavourite(identifier)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Gets the completed sponsors array.
     */
    public ArrayList<String> getFavouriteSponsorsAsArray() {
        // Plain id strings of liked sponsors from the sponsor ORM.
        return ORMSponsors.getInstance(mContext).getMySponsorsString();
    }

    public ArrayList<LikeSponsor> getFavouriteSponsorsPostAsArrayToSincro() {
        // Supplies the list for sincro's bulk sponsor add request.
        return ORMSponsors.getInstance(mContext).getMySponsorsPostStringToSincro();
    }

    public ArrayList<LikeSponsor> getFavouriteSponsorsDeleteAsArrayToSincro() {
        // Supplies the list for sincro's bulk sponsor delete request.
        return ORMSponsors.getInstance(mContext).getMySponsorsDeleteStringToSincro();
    }

    public ArrayList<String> getFavouriteSponsorsArrayToSincro() {
        // Id-string form of the pending sponsor likes; sincro uses the LikeSponsor lists instead.
        return ORMSponsors.getInstance(mContext).getMySponsorsStringToSincro();
    }

    /**
     * Remove sponsors from my sponsors list local.
     */
    public void removeSponsorFromFavorites(String sponsorId) {
        if (ORMSponsors.getInstance(mContext).isSponsorFavourite(sponsorId)) {
            // Outright local delete for sponsors; no status row is kept and nothing is sent.
            ORMSponsors.getInstance(mContext).deleteSponsorLike(sponsorId);
        }
    }

    public boolean isFavouriteSponsor(String identifier) {
        // Decides the remove or add path in manageFavourites for liketype 4.
        if (ORMSponsors.getInstance(mContext).isSponsorFavourite(identifier)) {
            return true;
        } else {
            return false;
        }

    }


}
