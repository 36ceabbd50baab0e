package com.jalnono.eccore.interfaces;

/**
 * Outcome of uploading the profile photo (called on the upload thread).
 */
public interface ISavePhoto {

    void onFailed();

    void OnPhotoSaved(String url);
}
