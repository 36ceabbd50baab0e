package com.jalnono.login.loginOTP;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.services.EcLoginService;

/**
 * Asks the API to mail a one-time access code to the e-mail the screen shows.
 */
public class LoginOtpEmailSentFragmentViewModel extends ViewModel implements VolleyResponseListener {
    private Context context;

    public LoginOtpEmailSentFragmentViewModel(Context context) {
        this.context = context;
    }

    /**
     * The current event, "" when none is chosen.
     */
    public String getEventId() {
        String eventId = ORMInfo.getInstance(context).getCurrentEvent();
        return eventId == null ? "" : eventId;
    }

    /**
     * Sends the code; a null or empty e-mail sends nothing. The screen shows the same text either
     * way, so the outcome is only logged.
     */
    public void sentOTPMail(String email) {
        if (email == null || email.trim().isEmpty()) {
            Utils.printMessage("OTP mail not requested: no email");
            return;
        }
        EcLoginService.handleRequestOTP(context, email.trim(), this);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        Utils.printMessage("OTP mail requested (" + requestCode + ")");
    }

    @Override
    public void onError(String message) {
        Utils.printMessage("OTP mail request failed: " + message);
    }
}
