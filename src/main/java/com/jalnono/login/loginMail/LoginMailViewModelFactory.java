/*
 * Passes the context, email validator and data-pass listener to a new LoginMailViewModel, so
 * ViewModelProvider can build a view model whose constructor takes arguments.
 */
package com.jalnono.login.loginMail;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.login.EmailDataPassListener;
import com.jalnono.login.useCases.ValidateMailUseCase;

public class LoginMailViewModelFactory  implements ViewModelProvider.Factory {
    private ValidateMailUseCase isEmailValid;
    private Context context;
    private EmailDataPassListener listener;

    public LoginMailViewModelFactory(Context context, ValidateMailUseCase isEmailValid, EmailDataPassListener listener) {
        this.isEmailValid = isEmailValid;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked, so this unchecked cast is correct only when
        // LoginMailViewModel is the class requested.
        return (T) new LoginMailViewModel(context, isEmailValid, listener);
    }
}
