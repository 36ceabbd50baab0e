/*
 * Holds an e-mail and a password for data binding. Each setter calls notifyChange, which notifies
 * all properties (BR._all) rather than the one that changed.
 */
package com.jalnono.main.login;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

/**
 * E-mail and password typed on a login screen.
 */
public class UserLoginData extends BaseObservable {
    private String usermail;
    private String password;

    public UserLoginData() {
    }

    @Bindable
    public String getUsermail() {
        return usermail;
    }

    public void setUsermail(String usermail) {
        this.usermail = usermail;
        notifyChange();
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyChange();
    }
}
