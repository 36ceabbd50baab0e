/*
 * Shows the screen reached when a code is treated as expired and offers to request a new one. The
 * email comes in through the "user_mail" argument. The view model supplies the current event id,
 * which styles the action bar, status bar, icon and button. The button sends the user to the
 * mail-sent screen with that email.
 */
package com.jalnono.login.loginOTP;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.components.items.ActionButton;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.login.LogInRouter;
import com.jalnono.main.R;
import com.jalnono.main.databinding.FragmentLoginOTPErrorBinding;

public class LoginOTPErrorFragment extends BaseFragment {
    private LoginOTPErrorFragmentViewModelFactory viewModelFactory;
    private LoginOTPErrorFragmentViewModel viewModel;
    private Context context;
    private FragmentLoginOTPErrorBinding dataBinding;
    private String eventId;
    private CustomImageView iconClock;
    private ActionButton askForNewCodeButton;
    private String usermail;

    /**
     * Must run after eventId is read in onCreateView, since both colours come from the event's
     * primary colour.
     */
    private void initViews() {
        askForNewCodeButton = dataBinding.askForNewCodeButton;
        iconClock = dataBinding.iconImageView;
        iconClock.setImageTintList(ColorStateList.valueOf(Color.parseColor(Styles.getInstance().getPrimaryColorAsString(eventId))));
        askForNewCodeButton.setButtonColor(Styles.getInstance().getPrimaryColorAsString(eventId));

    }

    public static LoginOTPErrorFragment newInstance(String email) {
        LoginOTPErrorFragment fragment = new LoginOTPErrorFragment();
        Bundle args = new Bundle();
        args.putString("user_mail", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null if the fragment was created without newInstance, and that null is then
            // passed to the router.
            usermail = getArguments().getString("user_mail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_o_t_p_error, container, false);
        context = getContext();
        viewModelFactory = new LoginOTPErrorFragmentViewModelFactory(context);
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LoginOTPErrorFragmentViewModel.class);
        eventId = viewModel.getEventId();
        setTitle(getResources().getString(R.string.navbar_log_in), 1);
        setActionBarStyle(eventId);
        Utils.setStatusBarCustomColor(getActivity(), eventId);
        // initViews comes after eventId is set, because the button and icon are tinted with that
        // event's colour.
        initViews();

        askForNewCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored email with true to the mail-sent screen.
                LogInRouter.getInstance().openLoginOtpMailSentFragment(getActivity().getSupportFragmentManager(), usermail, true);
            }
        });
        return dataBinding.getRoot();
    }
}
