package com.jalnono.main.registration.platform;

import com.jalnono.eccore.interfaces.IBaseView;

/**
 * The registration form screen: a web page with the event's registration form.
 */
public interface RegistrationView extends IBaseView {

    void setUpWebClient();

    void setUpProgressBar();

    void showProgressBar();

    void closeProgressBar();

    void loadUrlOnWebview(String url);

    void setUpMenuButtons();
}
