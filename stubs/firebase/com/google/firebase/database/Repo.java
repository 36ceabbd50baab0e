// Stand-in for Firebase Realtime Database (not served by the registry): only the members this app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One in-memory database: the tree, the listener registrations and the writes queued for a
 * disconnect. Writes apply at once; listeners hear of them on the Android main looper.
 */
final class Repo {

    /** A listener attached to a query; lastView is the data it was last told about. */
    static final class Registration {
        final List<String> path;
        final QuerySpec spec;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object lastView;
        volatile boolean active = true;

        Registration(List<String> path, QuerySpec spec, ValueEventListener valueListener, ChildEventListener childListener) {
            this.path = path;
            this.spec = spec;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        Object listener() {
            return valueListener != null ? valueListener : childListener;
        }
    }

    private final FirebaseDatabase database;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final List<Runnable> onDisconnectWrites = new ArrayList<>();
    private Object root;
    private Handler mainHandler;
    private boolean online = true;

    Repo(FirebaseDatabase database) {
        this.database = database;
    }

    FirebaseDatabase getDatabase() {
        return database;
    }

    void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    synchronized Object read(List<String> path) {
        return Data.getAt(root, path);
    }

    // ---- writes ----

    void set(List<String> path, Object value) {
        Map<List<String>, Object> one = new HashMap<>();
        one.put(path, value);
        write(one);
    }

    /**
     * Applies several writes as one change (updateChildren): listeners hear once.
     */
    void write(Map<List<String>, Object> writes) {
        List<Runnable> events;
        synchronized (this) {
            Object newRoot = root;
            for (Map.Entry<List<String>, Object> w : writes.entrySet()) {
                Object normalized = Data.normalize(w.getValue(), Data.getAt(newRoot, w.getKey()));
                newRoot = Data.setAt(newRoot, w.getKey(), 0, normalized);
            }
            root = newRoot;
            events = collectEvents(new ArrayList<>(writes.keySet()));
        }
        for (Runnable r : events) {
            post(r);
        }
    }

    /**
     * Compare-and-set used by transactions: stores value only if the node still holds expected.
     */
    boolean compareAndSet(List<String> path, Object expected, Object newValue) {
        List<Runnable> events;
        synchronized (this) {
            Object current = Data.getAt(root, path);
            if (!(current == null ? expected == null : current.equals(expected))) {
                return false;
            }
            root = Data.setAt(root, path, 0, Data.normalize(newValue, current));
            events = collectEvents(Collections.singletonList(path));
        }
        for (Runnable r : events) {
            post(r);
        }
        return true;
    }

    // ---- listeners ----

    void addRegistration(final Registration registration) {
        final Object view;
        synchronized (this) {
            view = registration.spec.view(Data.getAt(root, registration.path));
            registration.lastView = view;
            registrations.add(registration);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!registration.active) {
                    return;
                }
                if (registration.valueListener != null) {
                    // No listener here ever gets onCancelled, because there are no security rules
                    // to refuse a read; the real SDK cancels a listener whose location the rules
                    // deny.
                    registration.valueListener.onDataChange(snapshot(registration, view));
                } else {
                    deliverChildEvents(registration, null, view);
                }
            }
        });
    }

    void addSingleValueListener(final List<String> path, final QuerySpec spec, final ValueEventListener listener) {
        final Object view;
        synchronized (this) {
            view = spec.view(Data.getAt(root, path));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(new DatabaseReference(Repo.this, path), view, spec));
            }
        });
    }

    /**
     * A plain reference drops the listener from every query at its path; a query only from
     * registrations with the same query, as the real SDK does.
     */
    void removeRegistration(List<String> path, QuerySpec spec, Object listener) {
        for (Registration r : registrations) {
            if (r.listener() == listener && r.path.equals(path) && (spec.isDefault() || r.spec.equals(spec))) {
                r.active = false;
                registrations.remove(r);
            }
        }
    }

    private DataSnapshot snapshot(Registration r, Object view) {
        return new DataSnapshot(new DatabaseReference(this, r.path), view, r.spec);
    }

    private List<Runnable> collectEvents(List<List<String>> changedPaths) {
        List<Runnable> events = new ArrayList<>();
        for (final Registration r : registrations) {
            boolean related = false;
            for (List<String> changed : changedPaths) {
                if (Data.isPrefix(changed, r.path) || Data.isPrefix(r.path, changed)) {
                    related = true;
                    break;
                }
            }
            if (!related) {
                continue;
            }
            final Object newView = r.spec.view(Data.getAt(root, r.path));
            final Object oldView = r.lastView;
            if (newView == null ? oldView == null : newView.equals(oldView)) {
                continue;
            }
            r.lastView = newView;
            events.add(new Runnable() {
                @Override
                public void run() {
                    if (!r.active) {
                        return;
                    }
                    if (r.valueListener != null) {
                        r.valueListener.onDataChange(snapshot(r, newView));
                    } else {
                        deliverChildEvents(r, oldView, newView);
                    }
                }
            });
        }
        return events;
    }

    private void deliverChildEvents(Registration r, Object oldView, Object newView) {
        DatabaseReference ref = new DatabaseReference(this, r.path);
        List<Map.Entry<String, Object>> oldChildren = r.spec.select(oldView);
        List<Map.Entry<String, Object>> newChildren = r.spec.select(newView);
        Map<String, Object> oldMap = new HashMap<>();
        List<String> oldOrder = new ArrayList<>();
        for (Map.Entry<String, Object> e : oldChildren) {
            oldMap.put(e.getKey(), e.getValue());
            oldOrder.add(e.getKey());
        }
        Map<String, Object> newMap = new HashMap<>();
        for (Map.Entry<String, Object> e : newChildren) {
            newMap.put(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, Object> e : oldChildren) {
            if (!newMap.containsKey(e.getKey())) {
                r.childListener.onChildRemoved(new DataSnapshot(ref.child(e.getKey()), e.getValue(), null));
            }
        }
        List<String> oldKept = new ArrayList<>();
        for (String key : oldOrder) {
            if (newMap.containsKey(key)) {
                oldKept.add(key);
            }
        }
        List<String> newKept = new ArrayList<>();
        for (Map.Entry<String, Object> e : newChildren) {
            if (oldMap.containsKey(e.getKey())) {
                newKept.add(e.getKey());
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : newChildren) {
            String key = e.getKey();
            DataSnapshot snap = new DataSnapshot(ref.child(key), e.getValue(), null);
            if (!oldMap.containsKey(key)) {
                r.childListener.onChildAdded(snap, previous);
            } else {
                if (!e.getValue().equals(oldMap.get(key))) {
                    r.childListener.onChildChanged(snap, previous);
                }
                if (oldKept.indexOf(key) != newKept.indexOf(key)) {
                    r.childListener.onChildMoved(snap, previous);
                }
            }
            previous = key;
        }
    }

    // ---- connection ----

    synchronized void addOnDisconnect(Runnable write) {
        onDisconnectWrites.add(write);
    }

    synchronized void cancelOnDisconnect(List<String> path) {
        // Writes are tagged by path through PathWrite so cancel() can drop those at or below it.
        for (int i = onDisconnectWrites.size() - 1; i >= 0; i--) {
            Runnable w = onDisconnectWrites.get(i);
            if (w instanceof PathWrite && Data.isPrefix(path, ((PathWrite) w).path)) {
                onDisconnectWrites.remove(i);
            }
        }
    }

    void goOffline() {
        List<Runnable> pending;
        synchronized (this) {
            if (!online) {
                return;
            }
            online = false;
            pending = new ArrayList<>(onDisconnectWrites);
            onDisconnectWrites.clear();
        }
        // The queued writes run here at once, on the caller's thread and in the order they were
        // queued; in the real SDK the server applies them once it sees the connection drop.
        for (Runnable w : pending) {
            w.run();
        }
    }

    synchronized void goOnline() {
        online = true;
    }

    /** A write kept for the disconnect, remembered by path so cancel() can find it. */
    abstract static class PathWrite implements Runnable {
        final List<String> path;

        PathWrite(List<String> path) {
            this.path = path;
        }
    }

    // ---- push ids ----

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private final Random random = new Random();
    private long lastPushTime;
    private final int[] lastRandChars = new int[12];

    /**
     * 8 characters of time then 12 random ones; within one millisecond the random part counts
     * up, so keys sort in creation order.
     */
    synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean duplicateTime = now == lastPushTime;
        lastPushTime = now;
        char[] timeChars = new char[8];
        for (int i = 7; i >= 0; i--) {
            timeChars[i] = PUSH_CHARS.charAt((int) (now % 64));
            now = now / 64;
        }
        StringBuilder id = new StringBuilder(20).append(timeChars);
        if (!duplicateTime) {
            for (int i = 0; i < 12; i++) {
                lastRandChars[i] = random.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandChars[i] == 63) {
                lastRandChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            id.append(PUSH_CHARS.charAt(lastRandChars[i]));
        }
        return id.toString();
    }
}
