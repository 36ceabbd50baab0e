/*
 * Lets ViewModelProvider build LogInOtpFragmentViewModel with the context and activity that its
 * constructor needs.
 */
package com.jalnono.login.loginOTP;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LogInOtpFragmentViewModelFactory implements ViewModelProvider.Factory {
    private Context context;
    private AppCompatActivity activity;

    public LogInOtpFragmentViewModelFactory(Context context, AppCompatActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Ignores modelClass and always returns the OTP view model, so it fits only that class.
        return (T) new LogInOtpFragmentViewModel(context, activity);
    }
}
