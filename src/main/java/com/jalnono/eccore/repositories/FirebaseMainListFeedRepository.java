/*
 * Reads and writes an event's feed in the Firebase Realtime Database under
 * clientUuid/appfeeds/eventId, with the ids captured once when the repository is built.
 * getAllFeeds attaches a live listener that returns the visible messages in reverse order and
 * stores a timestamp in Preferences under "timeStamp" plus the event id. getLastFeed later
 * compares new data with that stored value and sets the "feed" preference to flag new posts. Both
 * listeners are kept in fields so the delete methods can detach them, and results go back through
 * IRepositoryResponse with a numeric tag.
 */
package com.jalnono.eccore.repositories;

import android.content.Context;

import com.jalnono.eccore.DTO.ListOfConversationsDTO;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IFeedRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.FeedMessage;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public class FirebaseMainListFeedRepository extends StaticResources implements IFeedRepository<ListOfConversationsDTO> {
    ValueEventListener feedsValueListener,lastFeedValueListener;

    String currentUserUid;
    String clientUuid;
    String eventId;

    DatabaseReference feedsReference;

    Context context;
    /**
     * Ids are read here only, so every path this repository builds uses the user, client and event
     * current at construction.
     */
    public FirebaseMainListFeedRepository(Context context) {
        this.context = context;
        currentUserUid = FirebaseManager.getInstance().getCurrentUserUid();
        clientUuid = FirebaseManager.getInstance().getClientUuid(context);
        eventId = ORMInfo.getInstance(context).getEventId();
    }

    @Override
    public void deleteFeedsValueListener() {
        if (feedsValueListener != null){
            feedsReference.removeEventListener(feedsValueListener);
        }
    }

    @Override
    public void deleteGetLastFeedsValueListener() {
        if (lastFeedValueListener !=null){
            feedsReference.removeEventListener(lastFeedValueListener);
        }
    }

    @Override
    public void getList(String query, IRepositoryResponse listener) {

    }

    @Override
    public void getListBySearchword(String searchword, IRepositoryResponse listener) {

    }

    @Override
    public void getListBySearchwordAndEventid(String searchword, String eventId, IRepositoryResponse listener) {

    }

    @Override
    public void getObjectById(String id, IRepositoryResponse listener) {

    }

    /**
     * Resets likes to an empty list, then pushes the message under a newly generated child key.
     * The listener gets true with tag 58 immediately, without waiting for the asynchronous write.
     */
    @Override
    public void saveFeed(FeedMessage feedMessage, IRepositoryResponse listener) {
        feedMessage.setLikes(new ArrayList<String>());
        FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("appfeeds").child(eventId).push()
                .setValue(feedMessage);

        listener.onResponse(true, 58);
    }

    /**
     * Toggles the current user's id in the like list. A present id is removed (tag 62) and an
     * absent one is added (tag 61), and the whole list replaces the likes child at
     * getCommentReference. A null list counts as empty, and an id is added only when contains is
     * false, so it is never duplicated.
     */
    @Override
    public void saveFeedLike(FeedMessage feed, User currentUser, IRepositoryResponse listener) {
        ArrayList<String> likes = feed.getLikes();
        if (likes == null){
            likes = new ArrayList<>();
        }
        if (likes.contains(currentUser.getId())){
            // setLikes receives the same list object that the next line changes.
            feed.setLikes(likes);
            likes.remove(currentUser.getId());
            FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("appfeeds").child(eventId).child(feed.getCommentReference()).child("likes").setValue(likes);
            listener.onResponse(true, 62);
                
        }else{
            feed.setLikes(likes);
            likes.add(currentUser.getId());
            FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("appfeeds").child(eventId).child(feed.getCommentReference()).child("likes").setValue(likes);
            listener.onResponse(true, 61);

        }

    }

    @Override
    public void getAllFeeds(final IRepositoryResponse listener) {
        Preferences.put("feed", false, context);

        feedsReference = FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("appfeeds")
                        .child(eventId).getRef();
        feedsValueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long highestTimeStamp = 0l;
                ArrayList<FeedMessage> feedList = new ArrayList<>();

                // A child that fails to deserialize is skipped by the catch. Only a message whose
                // isisHidden returns Boolean.FALSE is kept, so a null flag also leaves it out.
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    try {
                        FeedMessage feed = child.getValue(FeedMessage.class);
                        feed.setCommentReference(child.getRef().getKey());
                        if (Boolean.FALSE.equals(feed.isisHidden())) {
                            feedList.add(feed);
                            // Overwritten for each kept child, so it ends as the timestamp of the
                            // last visible child in snapshot order, or 0 when none is visible.
                            highestTimeStamp = feed.getTimeStamp();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reverses snapshot order, putting the last child first.
                Collections.reverse(feedList);
                Preferences.put("timeStamp" + eventId, highestTimeStamp, context);

                listener.onResponse(feedList, 56);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        feedsReference.addValueEventListener(feedsValueListener);
    }

    /**
     * Reads the stored timestamp, then listens to the last child by key. It answers true with tag
     * 56 and sets "feed" to true when that child's timestamp is greater; otherwise it answers
     * false. With 1000 stored and a visible last message at 1500 the answer is true. If that
     * message is hidden, highestTimeStamp stays 0 and the answer is false.
     */
    @Override
    public void getLastFeed(final IRepositoryResponse listener) {
        long timestamp = Preferences.getLong("timeStamp" + eventId, 0l, context);

        feedsReference = FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("appfeeds")
                .child(eventId).orderByChild("timeStamp").startAt(timestamp+1).getRef();
        feedsReference.orderByKey().limitToLast(1).addValueEventListener(lastFeedValueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                long highestTimeStamp = 0l;
                ArrayList<FeedMessage> feedList = new ArrayList<>();

                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    try {
                        FeedMessage feed = child.getValue(FeedMessage.class);
                        feed.setCommentReference(child.getRef().getKey());
                        if (Boolean.FALSE.equals(feed.isisHidden())) {
                            feedList.add(feed);
                            highestTimeStamp = feed.getTimeStamp();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The preference is read again on each change, so a getAllFeeds update in between
                // raises the baseline.
                long oldTimeStamp = Preferences.getLong("timeStamp" + eventId, 0l, context);
                if (oldTimeStamp < highestTimeStamp){
                    //new feed available
                    Preferences.put("feed", true, context);
                    listener.onResponse(true, 56);

                }else{
                    //No new feed
                    Preferences.put("feed", false, context);
                    listener.onResponse(false, 56);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) { }
        });
    }

    @Override
    public void saveList(ArrayList<ListOfConversationsDTO> list, IRepositoryResponse listener) {

    }
}
