package com.jalnono.eccore.interfaces;

import java.util.ArrayList;

/**
 * Login screens: messages, progress, one-time code outcome and the client chooser.
 */
public interface ILoginPasswordView {

    void showAlert(String message);

    void showProgressBar(String message);

    void dismissProgressBar();

    void onExpiredOTP();

    void onErrorOTP();

    void showSelectClientDialog(ArrayList<String> clients);
}
