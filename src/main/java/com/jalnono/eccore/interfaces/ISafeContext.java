package com.jalnono.eccore.interfaces;

/**
 * Told when a caller handed no usable context (for example a fragment no longer attached), so it
 * can skip the work that needs one.
 */
public interface ISafeContext {

    void OnNonSafetyContext();
}
