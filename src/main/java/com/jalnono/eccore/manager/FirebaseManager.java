/*
 * Wraps Firebase Auth and the Realtime Database behind one eagerly created instance.
 * SignToFirebase reads the locally stored user and a saved custom token. When both are present, it
 * signs out, signs in with the token, and, once that succeeds, writes a DataFirebaseUser under
 * "users/<uid>" if that node is empty, then notifies the caller. When either is missing, it signs
 * in anonymously. getCurrentUserUid supplies the uid used in node paths. getRoomId builds one chat
 * node id that both participants derive identically.
 */
package com.jalnono.eccore.manager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.model.DataFirebaseUser;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.utilities.Preferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Date;

public class FirebaseManager {

    private DatabaseReference mFirebaseDatabaseReference;
    public String token;

    /**
     * Looks up the root of the default database on every call rather than caching it.
     */
    public DatabaseReference getFirebaseReference() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * Builds a two-level path under the root. For example, ("users", "abc") gives users/abc, which
     * is how the sign-in flow addresses the current user's record.
     */
    public DatabaseReference getFirebaseReference(String reference, String userId) {
        return FirebaseManager.getInstance().getFirebaseReference()
                .child(reference)
                .child(userId);
    }

    /**
     * Both ids must parse as int, or parseInt throws NumberFormatException. Numeric comparison
     * keeps the id stable whichever side calls: ("12", "7") and ("7", "12") both give "7-12", and
     * ("9", "10") gives "9-10" where string order would not. Equal ids fall to the else branch, so
     * ("5", "5") gives "5-5".
     */
    public String getRoomId(String myUserId, String otherId) {
        // Chat node id: the numerically lower user id goes first
        String firebaseNodeId_CHAT_ID;

        if (Integer.parseInt(myUserId) < Integer.parseInt(otherId))
            firebaseNodeId_CHAT_ID = myUserId + "-" + otherId;
        else
            firebaseNodeId_CHAT_ID = otherId + "-" + myUserId;

        return firebaseNodeId_CHAT_ID;
    }

    /**
     * Created at class load; the private constructor below means every caller shares this
     * instance.
     */
    private static FirebaseManager ourInstance = new FirebaseManager();

    public static FirebaseManager getInstance() {
        return ourInstance;
    }

    private FirebaseManager() {
    }

    public FirebaseUser getFirebaseCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /**
     * Fire-and-forget: the outcome is only logged, and no callback reaches the caller.
     */
    public void SignAnonymouslyWithOutUser() {
        FirebaseAuth.getInstance().signInAnonymously()
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d("FiremaseManager", "SignAnonymouslyWithOutUser:onComplete:" + task.isSuccessful());
                    }
                });
    }

    public void SignOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Entry point for the whole sign-in flow. A null chatInterface is allowed, which is how
     * signToFirebaseIfNeeded calls it.
     */
    public void SignToFirebase(final Context context, final IChatLoggin chatInterface) {
        final User user = ORMUser.getInstance(context).getUser();
        if (user != null) {
            // Clears any current session first, so the uid afterwards comes from the custom token
            // rather than a previous anonymous login.
            FirebaseManager.getInstance().signOut();

            String mCustomToken = Preferences.getString("firebaseToken", "", context);
            Utils.printMessage("mCustomToken " + mCustomToken);
            // A null, empty or whitespace-only stored token falls through to anonymous sign-in
            // instead of attempting a custom-token login.
            if(mCustomToken != null && !mCustomToken.trim().equals("")) {
                // The failure listener only logs. The complete listener also fires on failure but
                // does nothing then, so chatInterface is told only about successful logins.
                FirebaseAuth.getInstance().signInWithCustomToken(mCustomToken)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Utils.printMessage("addOnFailureListener "+e.getMessage());
                            }
                        })
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    if (user != null) {
                                        // addValueEventListener stays attached after the first
                                        // snapshot. The check below runs again on every later
                                        // change to this node, so a deleted record gets recreated.
                                        getFirebaseReference("users", getCurrentUserUid()).addValueEventListener(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                // Existing user records are left untouched; only an
                                                // empty node gets a fresh DataFirebaseUser.
                                                if (dataSnapshot.getValue() == null) {
                                                    //The children does not have the specified key
                                                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<String> tokenTask) {
                                                            // If fetching the messaging token fails, an empty
                                                            // string is stored so the record is still written.
                                                            String messagingToken = tokenTask.isSuccessful() ? tokenTask.getResult() : "";
                                                            getFirebaseReference("users", getCurrentUserUid()).setValue(new DataFirebaseUser(user.getId(),
                                                                    new Date().getTime(), messagingToken, FirebaseManager.this.getCurrentUserUid()));
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onCancelled(DatabaseError firebaseError) {
                                            }
                                        });
                                    }
                                    // Fires right after authentication succeeds, without waiting
                                    // for the database read or write above to finish.
                                    if (chatInterface != null) {
                                        chatInterface.onChatLoggedOK(context);
                                    }
                                }
                            }
                        });
            }else{
                SignAnonymouslyWithOutUser();
            }

        } else {
            SignAnonymouslyWithOutUser();
        }
    }

    /**
     * Prefers the in-memory current user's clientUuid. If there is no user, or the user has none,
     * it falls back to the "clientUuid" preference, which defaults to "".
     */
    public String getClientUuid(Context context) {
        User user = StaticResources.getCurrentUser();
        if (user == null) {
            return Preferences.getString("clientUuid", "", context);
        } else {
            if (user.getClientUuid() == null) {
                return Preferences.getString("clientUuid", "", context);
            } else {
                return user.getClientUuid();
            }
        }
    }

    /**
     * Returns "" instead of null when nobody is signed in; getFirebaseReference callers pass this
     * value straight into the node path.
     */
    public String getCurrentUserUid() {
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            return "";
        } else {
            return FirebaseAuth.getInstance().getCurrentUser().getUid();
        }
    }

    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Starts the full sign-in only when no Firebase user exists, and passes no callback.
     */
    public void signToFirebaseIfNeeded(Context context) {
        if (getFirebaseCurrentUser() == null)
            SignToFirebase(context, null);
    }
}
