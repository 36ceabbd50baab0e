/*
 * Sends the one-time-code token and client id through ECUserService, then, on success, saves the
 * returned user through ORMUser before calling the caller's listener. A failed save is reported as
 * a login failure, so the caller sees one outcome per call.
 */
package com.jalnono.login.useCases;

import android.content.Context;

import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.eccore.services.ECUserService;

/**
 * Logs in with the token a consumed one-time code gave, for the chosen client, then stores the
 * user locally. Success is reported only after the user is stored.
 */
public class OTPLoginUseCase {
    private final Context context;

    public OTPLoginUseCase(Context context) {
        this.context = context;
    }

    public void execute(String authToken, final ECUserService.Listener listener, String clientId) {
        ECUserService.handleRequestLoginOTP(context, authToken, clientId, new ECUserService.Listener() {
            @Override
            public void onLoginFailure(ECError error) {
                listener.onLoginFailure(error);
            }

            @Override
            public void onLoginSuccess(final UserInfo userInfo) {
                ORMUser.getInstance(context).saveUser(userInfo, new IRepositoryResponse() {
                    @Override
                    public void onError(String message) {
                        // Only the message of the save error is kept; the other ECError fields are
                        // empty.
                        listener.onLoginFailure(new ECError("", "", message, ""));
                    }

                    @Override
                    public void onResponse(Object response, int requestCode) {
                        // The same UserInfo the service returned is handed on once the save has
                        // answered.
                        listener.onLoginSuccess(userInfo);
                    }
                });
            }
        });
    }
}
