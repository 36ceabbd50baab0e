/*
 * Swaps login screens into R.id.content_frame, giving each a fixed tag that
 * LogInActivity.onBackPressed switches on; a tag with no matching case there falls to its default
 * and returns to the email screen. Each open method replaces whatever content_frame holds and
 * commits without adding to the back stack, so the activity, not the FragmentManager, decides
 * where back goes. getInstance reuses the instance that the constructor stores in INSTANCE and
 * creates one on the first call. openEmptyActivityLoginMailFragment instead starts LogInActivity
 * with the email as an extra.
 */
package com.jalnono.login;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.jalnono.eccore.DTO.ListClientLoginDTO;
import com.jalnono.login.choseWhiteLabel.ChooseWhiteLabelFragment;
import com.jalnono.login.loginMail.LoginMailFragment;
import com.jalnono.login.loginOTP.LogInOtpFragment;
import com.jalnono.login.loginOTP.LoginOTPErrorFragment;
import com.jalnono.login.loginOTP.LoginOtpEmailSentFragment;
import com.jalnono.login.loginPassword.LoginPasswordFragment;
import com.jalnono.login.recoverPassword.RecoverPasswordFragment;
import com.jalnono.login.recoverPassword.RecoverPasswordFragmentFactory;
import com.jalnono.main.R;

public class LogInRouter {

    public static LogInRouter INSTANCE;

    LogInRouter(){
        // Every construction overwrites the shared instance, so getInstance returns the most
        // recently created router.
        INSTANCE = this;
    }

    public static LogInRouter getInstance(){
        if (INSTANCE != null){
            return INSTANCE;
        }
        return new LogInRouter();
    }

    public void openLoginPasswordFragment(FragmentManager fm, String email, Boolean showOtp){
        // Passing true yields "login_password_and_otp"; LogInActivity treats both tags the same on
        // back.
        String tag = showOtp ? "login_password_and_otp" : "login_password";
        LoginPasswordFragment loginPasswordFragment = LoginPasswordFragment.newInstance(email,showOtp);
        // The caller's manager must own content_frame, which LogInActivity's layout provides.
        fm.beginTransaction().replace(R.id.content_frame, loginPasswordFragment, tag).commit();
    }

    public void openLoginMailFragment(FragmentManager fm, String email, EmailDataPassListener emailDataPassListener){
        LoginMailFragment mailFragment = LoginMailFragment.newInstance(email);
        // The listener receives the email entered on the new screen; LogInActivity passes itself
        // so usermail stays current.
        mailFragment.setListener(emailDataPassListener);
        fm.beginTransaction().replace(R.id.content_frame, mailFragment, "login_mail").commit();
    }

    public void openWLFragment(FragmentManager fm, ListClientLoginDTO listClientLoginDTO){
        ChooseWhiteLabelFragment clientMailFragment = ChooseWhiteLabelFragment.newInstance(listClientLoginDTO);
        fm.beginTransaction().replace(R.id.content_frame, clientMailFragment,"login_select_wl").commit();
    }

    public void openLoginOTPFragment(FragmentManager fm, String email){
        LogInOtpFragment otpFragment = LogInOtpFragment.newInstance(email);
        fm.beginTransaction().replace(R.id.content_frame, otpFragment, "login_otp").commit();
    }

    public void openLoginOTPErrorCodeFragment(FragmentManager fm, String email){
        LoginOTPErrorFragment fragment = LoginOTPErrorFragment.newInstance(email);
        fm.beginTransaction().replace(R.id.content_frame, fragment,"login_otp_error").commit();
    }

    public void openLoginOtpMailSentFragment(FragmentManager fm, String email, boolean showOnlyBack) {
        // showOnlyBack is only forwarded to the fragment; back from this screen is decided by
        // LogInActivity using "only_otp".
        LoginOtpEmailSentFragment fragment = LoginOtpEmailSentFragment.newInstance(email, showOnlyBack);
        fm.beginTransaction().replace(R.id.content_frame,fragment,"login_otp_sent").commit();
    }

    /**
     * Starts LogInActivity so that it opens the LoginMailFragment with the given email
     * @param context
     * @param email
     */
    public void openEmptyActivityLoginMailFragment(Context context, String email){
        Intent intent = new Intent(context,LogInActivity.class);
        // LogInActivity.onCreate reads this extra into usermail and opens the email screen with
        // it.
        intent.putExtra("user_mail",email);
        intent.putExtra("fragmenttype",1);
        context.startActivity(intent);
    }

    public void openRecoverPassword(Context context, FragmentManager fm, String email, Boolean showOtp){
        // The factory builds the recovery screen from the context, manager, email and OTP flag,
        // and this method commits it under the "login_recovery" tag.
        RecoverPasswordFragmentFactory fragmentFactory = new RecoverPasswordFragmentFactory(context,fm,email,showOtp);
        RecoverPasswordFragment recoverPasswordFragment = fragmentFactory.create();
        fm.beginTransaction().replace(R.id.content_frame,recoverPasswordFragment,"login_recovery").commit();
    }
}
