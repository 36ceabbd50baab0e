package com.jalnono.login.loginOTP;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Needed because the view model takes a Context, which the default factory cannot supply.
 */
public class LoginOTPErrorFragmentViewModelFactory implements ViewModelProvider.Factory {
    private Context context;

    public LoginOTPErrorFragmentViewModelFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new LoginOTPErrorFragmentViewModel(context);
    }
}
