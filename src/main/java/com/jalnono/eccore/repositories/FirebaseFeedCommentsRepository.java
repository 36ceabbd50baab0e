package com.jalnono.eccore.repositories;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.FeedComments;

import java.util.ArrayList;

/**
 * Comments of one post: <clientUuid>/appfeeds/<eventId>/<feedId>/comments, the same tree as the
 * posts (FirebaseMainListFeedRepository), oldest first; hidden comments are left out.
 */
public class FirebaseFeedCommentsRepository {

    private final String clientUuid;
    private final String eventId;
    private DatabaseReference commentsReference;
    private ValueEventListener commentsListener;

    public FirebaseFeedCommentsRepository(Context context) {
        clientUuid = FirebaseManager.getInstance().getClientUuid(context);
        eventId = ORMInfo.getInstance(context).getEventId();
    }

    private DatabaseReference comments(String feedId) {
        return FirebaseManager.getInstance().getFirebaseReference().child(clientUuid).child("appfeeds").child(eventId)
                .child(feedId).child("comments");
    }

    public void getAllComments(String feedId, final IRepositoryResponse listener) {
        commentsReference = comments(feedId);
        commentsListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<FeedComments> list = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    FeedComments comment = child.getValue(FeedComments.class);
                    if (comment != null && !comment.isHidden()) {
                        list.add(comment);
                    }
                }
                listener.onResponse(list, 0);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                listener.onError(databaseError.getMessage());
            }
        };
        commentsReference.addValueEventListener(commentsListener);
    }

    public void saveComment(String feedId, FeedComments comment, IRepositoryResponse listener) {
        comments(feedId).push().setValue(comment);
        listener.onResponse(true, 0);
    }

    public void deleteCommentsListener() {
        if (commentsListener != null) {
            commentsReference.removeEventListener(commentsListener);
        }
    }
}
