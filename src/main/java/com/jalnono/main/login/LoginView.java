package com.jalnono.main.login;

import com.jalnono.eccore.interfaces.IBaseView;

import java.util.List;

/**
 * LoginPresenter's view: the e-mail/password login screen (LoginFragment). The presenter sets the
 * views up in OnViewCreated and reports progress, errors and the client chooser through it.
 */
public interface LoginView extends IBaseView {

    void setUpProgressBar();

    void showProgressBar(String item);

    void dismissProgressBar();

    void initEyeView();

    void initForgotLinkView();

    void initImageLogin();

    void initLabelView();

    void initButtonLogin();

    void enableButtonLogin(boolean enabled);

    void initEmailAndPassword();

    void initMailAndPassword();

    void initPoweredBy();

    void showAlert(String message);

    void showSelectClientDialog(List<String> list);

    void navigateToRecoverPassword(String email);
}
