// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A location in the database.
 */
public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(Repo repo, List<String> path) {
        super(repo, Collections.unmodifiableList(path), QuerySpec.DEFAULT);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(repo, Data.concat(path, Data.parsePath(pathString)));
    }

    /**
     * A child with a new unique key that sorts after every key pushed before it.
     */
    public DatabaseReference push() {
        return child(repo.nextPushId());
    }

    /** The last path segment, or null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The parent location, or null at the root. */
    public DatabaseReference getParent() {
        return path.isEmpty() ? null : new DatabaseReference(repo, path.subList(0, path.size() - 1));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(repo, Collections.<String>emptyList());
    }

    public FirebaseDatabase getDatabase() {
        return repo.getDatabase();
    }

    // ---- writes ----

    public Task<Void> setValue(Object value) {
        repo.set(path, value);
        return done(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        repo.set(path, value);
        done(listener);
    }

    /**
     * Writes each entry at its relative path (keys may hold '/'), all as one change.
     */
    public Task<Void> updateChildren(Map<String, Object> update) {
        repo.write(toWrites(update));
        return done(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        repo.write(toWrites(update));
        done(listener);
    }

    public Task<Void> removeValue() {
        repo.set(path, null);
        return done(null);
    }

    public void removeValue(CompletionListener listener) {
        repo.set(path, null);
        done(listener);
    }

    Map<List<String>, Object> toWrites(Map<String, Object> update) {
        Map<List<String>, Object> writes = new HashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            writes.put(Data.concat(path, Data.parsePath(e.getKey())), e.getValue());
        }
        return writes;
    }

    private Task<Void> done(final CompletionListener listener) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        final DatabaseReference self = this;
        // The write is already in the tree; completion is reported on the main looper.
        repo.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(null, self);
                }
                source.setResult(null);
            }
        });
        return source.getTask();
    }

    // ---- transactions ----

    public void runTransaction(Transaction.Handler handler) {
        runTransaction(handler, true);
    }

    /**
     * Runs handler with the current value and stores its result if nobody wrote in between,
     * retrying up to 25 times otherwise. onComplete comes on the main looper.
     */
    public void runTransaction(final Transaction.Handler handler, boolean fireLocalEvents) {
        DatabaseError error = null;
        boolean committed = false;
        Object finalNode = null;
        for (int attempt = 0; attempt < 25; attempt++) {
            Object current = repo.read(path);
            MutableData data = new MutableData(current);
            Transaction.Result result;
            try {
                result = handler.doTransaction(data);
            } catch (Throwable t) {
                error = DatabaseError.fromException(t);
                finalNode = current;
                break;
            }
            if (result == null || !result.isSuccess()) {
                finalNode = current;
                break;
            }
            MutableData out = result.getData() != null ? result.getData() : data;
            if (repo.compareAndSet(path, current, out.getRootValue())) {
                committed = true;
                finalNode = repo.read(path);
                break;
            }
            if (attempt == 24) {
                error = DatabaseError.fromCode(DatabaseError.MAX_RETRIES);
                finalNode = repo.read(path);
            }
        }
        final DatabaseError finalError = error;
        final boolean finalCommitted = committed;
        final DataSnapshot snapshot = new DataSnapshot(this, finalNode, null);
        repo.post(new Runnable() {
            @Override
            public void run() {
                handler.onComplete(finalError, finalCommitted, snapshot);
            }
        });
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatabaseReference && ((DatabaseReference) o).repo == repo
                && ((DatabaseReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    /** The full URL of this location, as the real SDK prints it. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(repo.getDatabase().getUrl());
        for (String segment : path) {
            sb.append('/').append(segment);
        }
        return sb.toString();
    }
}
