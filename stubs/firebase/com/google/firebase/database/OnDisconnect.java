// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;

/**
 * Writes kept until the client disconnects (FirebaseDatabase.goOffline()).
 */
public class OnDisconnect {

    private final DatabaseReference ref;

    OnDisconnect(DatabaseReference ref) {
        this.ref = ref;
    }

    public Task<Void> setValue(final Object value) {
        // The write is only queued in memory and run by goOffline; the real SDK registers it on
        // the server, which runs it when the connection drops.
        ref.repo.addOnDisconnect(new Repo.PathWrite(ref.path) {
            @Override
            public void run() {
                ref.repo.set(ref.path, value);
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        final Map<List<String>, Object> writes = ref.toWrites(update);
        ref.repo.addOnDisconnect(new Repo.PathWrite(ref.path) {
            @Override
            public void run() {
                ref.repo.write(writes);
            }
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<Void> cancel() {
        ref.repo.cancelOnDisconnect(ref.path);
        return Tasks.forResult(null);
    }
}
