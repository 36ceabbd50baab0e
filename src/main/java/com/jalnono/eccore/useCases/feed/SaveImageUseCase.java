/*
 * Uploads raw bytes to Firebase Storage and then asks the same storage reference for a download
 * URL; the URL is requested only after the upload succeeds, so the listener hears either the URL
 * or an error message.
 */
package com.jalnono.eccore.useCases.feed;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.jalnono.eccore.interfaces.IRepositoryResponse;

/**
 * Uploads a post's picture to the storage under the given path; the listener gets its download
 * URL as a String.
 */
public class SaveImageUseCase {

    public void execute(String path, byte[] data, final IRepositoryResponse listener) {
        // The path is taken relative to the root of the app's default storage bucket.
        final StorageReference reference = FirebaseStorage.getInstance().getReference().child(path);
        reference.putBytes(data).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                reference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {
                        // The response code is always 0 here; callers tell success only by
                        // reaching onResponse.
                        listener.onResponse(uri.toString(), 0);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // The upload succeeded but the URL lookup failed: the file stays in
                        // storage while the listener hears an error.
                        listener.onError(e.getMessage());
                    }
                });
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The upload failed, so getDownloadUrl is never called.
                listener.onError(e.getMessage());
            }
        });
    }
}
