package com.jalnono.eccore.interfaces;

/**
 * Completion of an operation: true when it succeeded.
 */
public interface ICompletion {

    void completion(Boolean success);
}
