package com.jalnono.eccore.utilities;

/**
 * Thrown by TimeHelper when a session time cannot be worked out (no session or no time zone).
 */
public class TimeHelperExcetion extends Exception {

    public TimeHelperExcetion() {
        super("Session or time zone missing");
    }
}
