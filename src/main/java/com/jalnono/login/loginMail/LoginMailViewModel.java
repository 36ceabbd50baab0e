/*
 * Backs the email step: it validates the typed address, requests the account's login methods, and
 * turns the answer into LiveData signals that the fragment observes. checkMail reads the bound
 * mail value and removes its spaces. It then either raises hasError, or passes the cleaned address
 * to the listener and to EcLoginService, with this object as the callback. onResponse then posts
 * to routeWithOTP or routeOnlyOTP.
 */
package com.jalnono.login.loginMail;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.LoginMethods;
import com.jalnono.eccore.services.EcLoginService;
import com.jalnono.login.EmailDataPassListener;
import com.jalnono.login.useCases.ValidateMailUseCase;

import java.util.ArrayList;

public class LoginMailViewModel extends ViewModel implements VolleyResponseListener {
    private ValidateMailUseCase isEmailValid;
    private MutableLiveData<Boolean> routeWithOTP = new MutableLiveData<>();
    private MutableLiveData<Boolean> routeOnlyOTP = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasError = new MutableLiveData<>();
    private MutableLiveData<String> mail = new MutableLiveData<>();
    private Context context;
    private EmailDataPassListener listener;

    public LoginMailViewModel(Context context, ValidateMailUseCase isEmailValid, EmailDataPassListener listener) {
        this.isEmailValid = isEmailValid;
        this.context = context;
        this.listener = listener;
    }

    public void checkMail(){
        if(getMail().getValue() == null){
            hasError.setValue(true);
            return;
        }

        if(Boolean.TRUE.equals(isEmailValid.execute(getMail().getValue().trim().replace(" ", "")))){
            if (listener != null)
                listener.onDataPass(getMail().getValue().trim().replace(" ", ""));
            EcLoginService.handleRequestLoginMethods(context, getMail().getValue().trim().trim().replace(" ", ""), this);
        }else{
            hasError.setValue(true);
        }
    }
    /**
     * Returns "-1" when no current event is stored or the stored value is empty, so styling calls
     * always get a non-empty id.
     */
    public String getEventId() {
        if(ORMInfo.getInstance(context).getCurrentEvent() == null || ORMInfo.getInstance(context).getCurrentEvent().equals("")){
            return "-1";
        }
        return ORMInfo.getInstance(context).getCurrentEvent();
}

    /**
     * Replaces the LiveData object itself; observers already registered on the old object stay
     * attached to it and do not see the new one.
     */
    public void setMail(MutableLiveData<String> mail) {
        this.mail = mail;
    }

    public LiveData<Boolean> getHasError() {
        return hasError;
    }

    public MutableLiveData<String> getMail() {
        return mail;
    }

    public LiveData<Boolean> getRouteOnlyOTP() {
        return routeOnlyOTP;
    }

    public LiveData<Boolean> getRouteToPassviewWithOTP() {
        return routeWithOTP;
    }

    /**
     * Only CODE_LOGIN_METHODS is handled; responses with other request codes are ignored.
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        switch (requestCode) {
            // login methods request
            case EcLoginService.CODE_LOGIN_METHODS:
                LoginMethods loginMethods = (LoginMethods) response;
                if (loginMethods == null) {
                    routeWithOTP.postValue(false);
                } else {
                    // A null or empty method list routes to the password screen with OTP off.
                    if (loginMethods.getMethods().size() < 1) {
                        routeWithOTP.postValue(false);
                    } else {
                        ArrayList<String> supportedMethods = loginMethods.getMethods();
                        // Worked cases: ["otp"] posts true to routeOnlyOTP; ["password"] posts
                        // false to routeWithOTP; ["password","otp"] posts true. A list with one of
                        // them plus another entry, such as ["otp","other"], posts false, and a
                        // list with neither, such as ["other"], posts true.
                        if (supportedMethods.contains("password") || supportedMethods.contains("otp")) {
                            if (supportedMethods.size() == 1 && supportedMethods.contains("otp")) {
                                routeOnlyOTP.postValue(true);
                            } else if (supportedMethods.size() == 1 && supportedMethods.contains("password")) {
                                routeWithOTP.postValue(false);

                            } else if (supportedMethods.contains("password") && supportedMethods.contains("otp")) {
                                routeWithOTP.postValue(true);
                            } else {
                                routeWithOTP.postValue(false);
                            }
                        } else {
                            routeWithOTP.postValue(true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onError(String error) {

    }


}
