package com.jalnono.eccore.interfaces;

/**
 * Result of consuming a one-time login code.
 */
public interface IConsumeOtpListener {

    void onConsumeOTPResponse(Object response);

    void onConsumeOTPError(String error);
}
