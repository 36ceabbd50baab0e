// Stand-in for Firebase Authentication (not served by the registry): only the members this app calls.
package com.google.firebase.auth;

/**
 * The signed-in user: a uid, and whether it came from an anonymous sign-in.
 */
public class FirebaseUser {

    private final String uid;
    private final boolean anonymous;

    FirebaseUser(String uid, boolean anonymous) {
        this.uid = uid;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAnonymous() {
        return anonymous;
    }
}
