/*
 * Hosts the login flow in R.id.content_frame, starting with a LoginMailFragment tagged
 * "login_mail" and registered as its email listener. onDataPass keeps the latest email in
 * usermail, which is passed to whichever screen the back button reopens. onBackPressed chooses the
 * previous screen from the tag of the fragment now in content_frame, using the tags LogInRouter
 * assigns. The "only_otp" and "show_otp" preferences read in onCreate decide where back leads from
 * the OTP-sent and recovery screens.
 */
package com.jalnono.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseActivity;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.login.loginMail.LoginMailFragment;
import com.jalnono.login.recoverPassword.RecoverPasswordRouter;
import com.jalnono.main.R;

public class LogInActivity extends BaseActivity implements EmailDataPassListener{

    private String usermail = "";
    String eventId;
    Bundle savedBundle;
    private Activity activity = this;
    private RelativeLayout bannerLayout;

    private Boolean onlyOTP;
    private Boolean showOTP;


    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        switch (f.getTag()){
            case "login_mail":
                // Back from the first screen closes this activity and the ones below it in the
                // task.
                finishAffinity();
                break;
            case "login_otp_sent":
                // In OTP-only mode back returns to the email screen; otherwise it returns to the
                // password screen with the OTP option shown.
                if (onlyOTP){
                    LogInRouter.getInstance().openLoginMailFragment(getSupportFragmentManager(),usermail,this);
                } else {
                    LogInRouter.getInstance().openLoginPasswordFragment(getSupportFragmentManager(),usermail,true);
                }
                break;
            case "login_password_and_otp":
            case "login_password":
                LogInRouter.getInstance().openLoginMailFragment(getSupportFragmentManager(),usermail,this);
                break;
            case "login_otp":
                LogInRouter.getInstance().openLoginMailFragment(getSupportFragmentManager(),usermail,this);
                break;
            case "login_recovery":
                // Recovery delegates to its own router, which gets the email and the show_otp
                // setting.
                RecoverPasswordRouter router = new RecoverPasswordRouter(getSupportFragmentManager());
                router.navigateToParent(usermail,showOTP);
                break;
            // Any other tag, such as "login_select_wl" or "login_otp_error", returns to the email
            // screen.
            default:
                LogInRouter.getInstance().openLoginMailFragment(getSupportFragmentManager(),usermail,this);
                break;

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Filled when LogInRouter.openEmptyActivityLoginMailFragment starts this activity;
            // otherwise the email starts empty.
            usermail = extras.getString("user_mail");
        }
        savedBundle = savedInstanceState;

        // The event id selects the action bar and status bar styling.
        eventId = Preferences.getString("eventId", "", this);
        onlyOTP = Preferences.getBoolean("only_otp", false, getApplicationContext());
        showOTP = Preferences.getBoolean("show_otp", false, getApplicationContext());

        setActionBarStyle(eventId, this);
        Utils.setStatusBarCustomColor(this, eventId);

        bannerLayout = findViewById(R.id.view_banner);
        bannerLayout.setVisibility(View.GONE);
        LoginMailFragment mailFragment = LoginMailFragment.newInstance(usermail);
        mailFragment.setListener(this);
        // The "login_mail" tag is what onBackPressed matches to close the flow.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mailFragment, "login_mail").commit();

    }

    @Override
    public void onDataPass(String email) {
        usermail = email;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
