package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.ECError;

/**
 * Told when a request starts and when it ends (with its error, or null on success).
 */
public interface IProgressUpdate {

    void OnStartProgressContext();

    void OnEndProgressContext(ECError error);
}
