package com.jalnono.login.loginOTP;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.jalnono.eccore.database.ORMInfo;

/**
 * Supplies the current event, whose colours the expired-code screen takes.
 */
public class LoginOTPErrorFragmentViewModel extends ViewModel {
    private Context context;

    public LoginOTPErrorFragmentViewModel(Context context) {
        this.context = context;
    }

    /**
     * The current event, "" when none is chosen.
     */
    public String getEventId() {
        String eventId = ORMInfo.getInstance(context).getCurrentEvent();
        return eventId == null ? "" : eventId;
    }
}
