// Stand-in for Firebase Authentication (not served by the registry): only the members this app calls.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sign-in without a server. A custom token gives the user whose uid it carries: for a JWT the
 * "uid" claim of its payload (as in Firebase custom tokens), else its "sub" claim; any other
 * non-blank token is itself the uid. An anonymous sign-in gets a new random uid.
 */
public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new WeakHashMap<>();
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final FirebaseApp app;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = INSTANCES.get(app);
        if (auth == null) {
            auth = new FirebaseAuth(app);
            INSTANCES.put(app, auth);
        }
        return auth;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The current user's uid, or null when nobody is signed in. */
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        String uid;
        try {
            uid = uidFromToken(token);
        } catch (IllegalArgumentException e) {
            return Tasks.forException(e);
        }
        return signIn(new FirebaseUser(uid, false));
    }

    public Task<AuthResult> signInAnonymously() {
        FirebaseUser user;
        synchronized (this) {
            // Like the real SDK, an anonymous sign-in keeps an anonymous user already signed in.
            if (currentUser != null && currentUser.isAnonymous()) {
                user = currentUser;
            } else {
                StringBuilder uid = new StringBuilder(28);
                for (int i = 0; i < 28; i++) {
                    uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
                }
                user = new FirebaseUser(uid.toString(), true);
            }
        }
        return signIn(user);
    }

    public void signOut() {
        boolean changed;
        synchronized (this) {
            changed = currentUser != null;
            currentUser = null;
        }
        if (changed) {
            notifyListeners();
        }
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        // As with the real SDK, the listener hears the current state once on registration.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private Task<AuthResult> signIn(final FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
        }
        notifyListeners();
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private void notifyListeners() {
        for (final AuthStateListener listener : listeners) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            });
        }
    }

    static String uidFromToken(String token) {
        if (token == null || token.trim().isEmpty()) {
            throw new IllegalArgumentException("The custom token is empty");
        }
        String trimmed = token.trim();
        String[] parts = trimmed.split("\\.", -1); // -1: an unsigned JWT ends with an empty signature
        String uid;
        if (parts.length == 3) {
            try {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                JSONObject claims = new JSONObject(payload);
                uid = claims.optString("uid", claims.optString("sub", ""));
            } catch (Exception e) {
                throw new IllegalArgumentException("The custom token format is incorrect. Please check the documentation.", e);
            }
            if (uid.isEmpty()) {
                throw new IllegalArgumentException("The custom token carries no uid");
            }
        } else {
            uid = trimmed;
        }
        if (uid.length() > 128) {
            throw new IllegalArgumentException("The uid must be at most 128 characters");
        }
        return uid;
    }
}
