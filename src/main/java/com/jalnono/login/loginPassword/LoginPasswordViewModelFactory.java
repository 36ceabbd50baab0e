/*
 * Lets ViewModelProvider create LoginPasswordViewModel, which needs a Context and an Activity that
 * a no-argument factory cannot supply.
 */
package com.jalnono.login.loginPassword;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LoginPasswordViewModelFactory implements ViewModelProvider.Factory {
    private Context context;
    private Activity activity;

    public LoginPasswordViewModelFactory(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Returns a new LoginPasswordViewModel for any requested class, with an unchecked cast to
        // T.
        return (T) new LoginPasswordViewModel(context, activity);
    }
}
