// Stand-in for Firebase Storage (not served by the registry): only the members this app calls.
package com.google.firebase.storage;

/**
 * Carries only the size and creation time; the library's metadata also gives content type, hashes,
 * bucket and custom metadata.
 */
public class StorageMetadata {

    private final StorageReference reference;
    private final long sizeBytes;
    private final long creationTimeMillis;

    StorageMetadata(StorageReference reference, long sizeBytes, long creationTimeMillis) {
        this.reference = reference;
        this.sizeBytes = sizeBytes;
        this.creationTimeMillis = creationTimeMillis;
    }

    public StorageReference getReference() {
        return reference;
    }

    public String getPath() {
        return reference.getPath();
    }

    public String getName() {
        return reference.getName();
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getCreationTimeMillis() {
        return creationTimeMillis;
    }
}
