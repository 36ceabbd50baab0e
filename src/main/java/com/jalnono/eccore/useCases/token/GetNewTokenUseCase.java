package com.jalnono.eccore.useCases.token;

import android.content.Context;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.services.ECTokenService;

/**
 * Used when the refresh token itself is no longer accepted ("Invalid refresh token", "Refresh
 * token has expired"): a refresh cannot help, so a brand-new token is asked for with the app
 * credentials. The listener gets the answer of that request (code 17 or the error message).
 */
public class GetNewTokenUseCase {

    private final ECError error;
    private final Context context;
    private final VolleyResponseListener listener;

    public GetNewTokenUseCase(ECError error, Context context, VolleyResponseListener listener) {
        this.error = error;
        this.context = context;
        this.listener = listener;
    }

    public void execute() {
        if (error != null) Utils.printMessage("GetNewTokenUseCase after: " + error.getMsg());
        ECTokenService.handleRequestToken(context, listener);
    }
}
