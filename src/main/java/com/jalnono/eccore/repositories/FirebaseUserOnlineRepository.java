package com.jalnono.eccore.repositories;

import android.content.Context;

import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Presence of the app's users in the Realtime Database: one node per online user under
 * <clientUuid>/usersonline/<userId>, holding the time he came online. The node is removed when
 * the app goes to the background, and by the server when the connection drops.
 */
public class FirebaseUserOnlineRepository {

    public static final String USERS_ONLINE_PATH = "usersonline";

    public static final int CODE_USER_ONLINE_SAVED = 63;
    public static final int CODE_USER_ONLINE_REMOVED = 64;
    public static final int CODE_USER_ONLINE_STATE = 65;
    public static final int CODE_USERS_ONLINE_LIST = 66;

    private final Context mContext;
    private DatabaseReference mListenedReference;
    private ValueEventListener mValueEventListener;

    public FirebaseUserOnlineRepository(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * <clientUuid>/usersonline, or usersonline alone while no client is known.
     */
    private DatabaseReference getUsersOnlineReference() {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        String clientUuid = FirebaseManager.getInstance().getClientUuid(mContext);
        if (clientUuid != null && !clientUuid.isEmpty()) {
            reference = reference.child(clientUuid);
        }
        return reference.child(USERS_ONLINE_PATH);
    }

    /**
     * Marks the stored user online. Without a stored user the response hears "no user found".
     */
    public void saveUserOnline(Context context, final IRepositoryResponse response) {
        User user = ORMUser.getInstance(context).getUser();
        if (user == null || user.getId() == null || user.getId().isEmpty()) {
            if (response != null) response.onError("no user found");
            return;
        }
        DatabaseReference userReference = getUsersOnlineReference().child(user.getId());
        userReference.onDisconnect().removeValue();
        userReference.setValue(ServerValue.TIMESTAMP);
        if (response != null) response.onResponse(Boolean.TRUE, CODE_USER_ONLINE_SAVED);
    }

    /**
     * Marks the stored user offline. Without a stored user the response hears "no user found".
     */
    public void removeUserOnline(Context context, final IRepositoryResponse response) {
        User user = ORMUser.getInstance(context).getUser();
        if (user == null || user.getId() == null || user.getId().isEmpty()) {
            if (response != null) response.onError("no user found");
            return;
        }
        DatabaseReference userReference = getUsersOnlineReference().child(user.getId());
        userReference.removeValue();
        userReference.onDisconnect().cancel();
        if (response != null) response.onResponse(Boolean.FALSE, CODE_USER_ONLINE_REMOVED);
    }

    /**
     * Follows one user's presence: the response gets TRUE or FALSE now and on every change, until
     * removeUserOnlineListener.
     */
    public void getUserOnline(String userId, final IRepositoryResponse response) {
        removeUserOnlineListener();
        mListenedReference = getUsersOnlineReference().child(userId);
        mValueEventListener = mListenedReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                response.onResponse(dataSnapshot.getValue() != null, CODE_USER_ONLINE_STATE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                response.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Follows the ids of all online users: the response gets an ArrayList<String> now and on every
     * change, until removeUserOnlineListener.
     */
    public void getAllUsersOnline(final IRepositoryResponse response) {
        removeUserOnlineListener();
        mListenedReference = getUsersOnlineReference();
        mValueEventListener = mListenedReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<String> usersOnline = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    usersOnline.add(child.getKey());
                }
                response.onResponse(usersOnline, CODE_USERS_ONLINE_LIST);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                response.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * <clientUuid>/meets/<meetId>/users: one MeetUser per user present in the meet, under his
     * Firebase uid.
     */
    private DatabaseReference getMeetUsersReference(String meetId) {
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        String clientUuid = FirebaseManager.getInstance().getClientUuid(mContext);
        if (clientUuid != null && !clientUuid.isEmpty()) {
            reference = reference.child(clientUuid);
        }
        return reference.child("meets").child(meetId == null ? "" : meetId).child("users");
    }

    /**
     * Marks the signed-in user present in the meet (removed by the server when the connection
     * drops).
     */
    public void saveMeetUserOnline(String meetId, com.jalnono.eccore.model.MeetUser meetUser, final IRepositoryResponse response) {
        String uid = FirebaseManager.getInstance().getCurrentUserUid();
        if (uid == null || uid.isEmpty()) {
            if (response != null) response.onError("no user found");
            return;
        }
        DatabaseReference userReference = getMeetUsersReference(meetId).child(uid);
        userReference.onDisconnect().removeValue();
        userReference.setValue(meetUser);
        if (response != null) response.onResponse(Boolean.TRUE, CODE_USER_ONLINE_SAVED);
    }

    /**
     * Takes the signed-in user out of the meet.
     */
    public void removeMeetUserOnline(String meetId, final IRepositoryResponse response) {
        String uid = FirebaseManager.getInstance().getCurrentUserUid();
        if (uid == null || uid.isEmpty()) {
            if (response != null) response.onError("no user found");
            return;
        }
        DatabaseReference userReference = getMeetUsersReference(meetId).child(uid);
        userReference.removeValue();
        userReference.onDisconnect().cancel();
        if (response != null) response.onResponse(Boolean.FALSE, CODE_USER_ONLINE_REMOVED);
    }

    /**
     * Follows the users present in the meet: the response gets an ArrayList<MeetUser> now and on
     * every change, until removeUserOnlineListener.
     */
    public void getMeetUsersOnline(String meetId, final IRepositoryResponse response) {
        removeUserOnlineListener();
        mListenedReference = getMeetUsersReference(meetId);
        mValueEventListener = mListenedReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ArrayList<com.jalnono.eccore.model.MeetUser> users = new ArrayList<>();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    com.jalnono.eccore.model.MeetUser user = child.getValue(com.jalnono.eccore.model.MeetUser.class);
                    if (user != null) users.add(user);
                }
                response.onResponse(users, CODE_USERS_ONLINE_LIST);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                response.onError(databaseError.getMessage());
            }
        });
    }

    /**
     * Stops the presence listener started by getUserOnline or getAllUsersOnline, if any.
     */
    public void removeUserOnlineListener() {
        if (mListenedReference != null && mValueEventListener != null) {
            mListenedReference.removeEventListener(mValueEventListener);
        }
        mListenedReference = null;
        mValueEventListener = null;
    }
}
