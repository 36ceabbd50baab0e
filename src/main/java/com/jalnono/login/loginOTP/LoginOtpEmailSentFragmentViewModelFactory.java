package com.jalnono.login.loginOTP;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Needed because the view model takes a Context, which the default factory cannot supply.
 */
public class LoginOtpEmailSentFragmentViewModelFactory implements ViewModelProvider.Factory {
    private Context context;

    public LoginOtpEmailSentFragmentViewModelFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new LoginOtpEmailSentFragmentViewModel(context);
    }
}
