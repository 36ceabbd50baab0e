// Stand-in for Firebase Storage (not served by the registry): only the members this app calls.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Cloud Storage held in memory: the bytes uploaded to each path, and when they came.
 */
public class FirebaseStorage {

    private static final Map<FirebaseApp, FirebaseStorage> INSTANCES = new WeakHashMap<>();

    static final class StoredObject {
        final byte[] bytes;
        final long createdMillis;

        StoredObject(byte[] bytes, long createdMillis) {
            this.bytes = bytes;
            this.createdMillis = createdMillis;
        }
    }

    private final FirebaseApp app;
    /**
     * Objects live only in this map, separately for each FirebaseApp, and are gone when the
     * process ends; Cloud Storage keeps them on a server, shared by every client.
     */
    private final Map<String, StoredObject> objects = new HashMap<>();

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseStorage getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseStorage getInstance(FirebaseApp app) {
        FirebaseStorage storage = INSTANCES.get(app);
        if (storage == null) {
            storage = new FirebaseStorage(app);
            INSTANCES.put(app, storage);
        }
        return storage;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    synchronized void put(String path, byte[] bytes) {
        objects.put(path, new StoredObject(bytes.clone(), System.currentTimeMillis()));
    }

    synchronized StoredObject get(String path) {
        return objects.get(path);
    }

    synchronized boolean remove(String path) {
        return objects.remove(path) != null;
    }
}
