// Stand-in for Firebase Storage (not served by the registry): only the members this app calls.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A path in the in-memory storage. The download URL of an object is a file: URI of a copy in
 * the app's cache directory, so image loaders can show it.
 */
public class StorageReference {

    /**
     * A fixed bucket name: the library's getBucket reports the bucket the app is configured with.
     */
    private static final String BUCKET = "default.appspot.com";

    private final FirebaseStorage storage;
    /** Path without leading or trailing slash; "" at the root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(segment);
        }
        return new StorageReference(storage, sb.toString());
    }

    public StorageReference getParent() {
        if (path.isEmpty()) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return new StorageReference(storage, slash < 0 ? "" : path.substring(0, slash));
    }

    public StorageReference getRoot() {
        return new StorageReference(storage, "");
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public String getBucket() {
        return BUCKET;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    public UploadTask putBytes(byte[] bytes) {
        if (path.isEmpty()) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(
                    new StorageException(StorageException.ERROR_UNKNOWN, "Cannot upload to the root of the bucket")));
        }
        // The bytes are stored here, and the task handed back has already finished. The library
        // uploads over the network, so its task completes later and can fail partway.
        storage.put(path, bytes);
        FirebaseStorage.StoredObject stored = storage.get(path);
        StorageMetadata metadata = new StorageMetadata(this, stored.bytes.length, stored.createdMillis);
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this, metadata, stored.bytes.length)));
    }

    public Task<Uri> getDownloadUrl() {
        FirebaseStorage.StoredObject stored = storage.get(path);
        if (stored == null) {
            return Tasks.forException(notFound());
        }
        // The library's download URL is an https address on the storage server. Here it is a file:
        // URI of a fresh cache copy, or a gs: URI when the app has no context.
        Context context = storage.getApp().getApplicationContext();
        if (context == null) {
            return Tasks.forResult(Uri.parse("gs://" + BUCKET + "/" + path));
        }
        File file = new File(new File(context.getCacheDir(), "firebase-storage"), path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(stored.bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN, e.toString()));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        FirebaseStorage.StoredObject stored = storage.get(path);
        if (stored == null) {
            return Tasks.forException(notFound());
        }
        if (stored.bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new IndexOutOfBoundsException("the maximum allowed buffer size was exceeded."));
        }
        return Tasks.forResult(stored.bytes.clone());
    }

    public Task<StorageMetadata> getMetadata() {
        FirebaseStorage.StoredObject stored = storage.get(path);
        if (stored == null) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(new StorageMetadata(this, stored.bytes.length, stored.createdMillis));
    }

    public Task<Void> delete() {
        if (!storage.remove(path)) {
            return Tasks.forException(notFound());
        }
        return Tasks.forResult(null);
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).storage == storage
                && ((StorageReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://" + BUCKET + "/" + path;
    }
}
