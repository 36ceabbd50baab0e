package com.jalnono.eccore.interfaces;

/**
 * Told when the device goes on or off line.
 */
public interface INetworkStateChanged {

    void OnNetworkStateChanged(Boolean isOnline);
}
