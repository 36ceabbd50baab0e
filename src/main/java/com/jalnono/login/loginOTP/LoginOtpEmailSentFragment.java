/*
 * Shows the screen after a one-time login code has been requested by email. onCreate reads the
 * address and the only-otp flag from the arguments, then onCreateView gets the event id from the
 * view model, colors the envelope icon and button with that event's primary color, and asks the
 * view model to send the code mail. The next button moves on to code entry, while the action-bar
 * back arrow returns either to email entry or to the password step, depending on the flag read in
 * onCreate.
 */
package com.jalnono.login.loginOTP;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.components.items.ActionButton;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.login.LogInRouter;
import com.jalnono.main.R;
import com.jalnono.main.databinding.FragmentLoginOtpEmailSentBinding;

public class LoginOtpEmailSentFragment extends BaseFragment implements IMenuIconActionBar {
    private LoginOtpEmailSentFragmentViewModelFactory viewModelFactory;
    private LoginOtpEmailSentFragmentViewModel viewModel;

    private FragmentLoginOtpEmailSentBinding dataBinding;

    private Context context;

    /**
     * Filled from the view model in onCreateView before initViews runs, because every color lookup
     * here is keyed by it.
     */
    private String eventId;
    /**
     * Stays "" when the fragment has no arguments; Bundle.getString returns null if the
     * "user_mail" key is absent.
     */
    private String email = "";
    /**
     * Chooses the back-arrow target: true goes to email entry, false goes to the password step.
     */
    private boolean onlyotp;

    private ActionButton nextButton;
    private TextView messageTextView;
    private TextView emailTextView;
    private CustomImageView envelope;

    /**
     * Needs dataBinding and eventId to be set already, so it is only called from onCreateView
     * after both are assigned.
     */
    private void initViews() {
        dataBinding.setLifecycleOwner(this);

        nextButton = dataBinding.nextButton;
        messageTextView = dataBinding.messageTextView;
        emailTextView = dataBinding.messageTextMail;
        envelope = dataBinding.iconImageView;

        emailTextView.setText(email);
        TextView messageText = dataBinding.messageTextView;
        String primaryColor = Styles.getInstance().getPrimaryColorAsString(eventId);
        // Color.parseColor throws IllegalArgumentException if the style string is not a parseable
        // color.
        int color = Color.parseColor(primaryColor);
        envelope.setImageTintList(ColorStateList.valueOf(color));
        nextButton.setButtonColor(Styles.getInstance().getPrimaryColorAsString(eventId));
        messageText.setText(getString(R.string.we_have_sent_an_email_to));
    }

    /**
     * The "user_mail" and "only_otp" keys must match the ones read back in onCreate.
     */
    public static LoginOtpEmailSentFragment newInstance(String email, boolean onlyOtp) {
        LoginOtpEmailSentFragment fragment = new LoginOtpEmailSentFragment();
        Bundle args = new Bundle();
        args.putString("user_mail", email);
        args.putBoolean("only_otp", onlyOtp);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginOtpEmailSentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            email = getArguments().getString("user_mail");
            onlyotp = getArguments().getBoolean("only_otp");
        }

        // Without this call, onCreateOptionsMenu never runs and the back arrow is not configured.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the custom action-bar view supplied by BaseFragment and turns its button into a
        // white back arrow.
        View customView = getDefaultAcctionBar().getCustomView();
        ImageView back = customView.findViewById(R.id.action_bar_btn);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.arrow_back_ios_24);
        back.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onlyotp) {
                    LogInRouter.getInstance().openLoginMailFragment(getActivity().getSupportFragmentManager(), email, null);
                }else{
                    LogInRouter.getInstance().openLoginPasswordFragment(getActivity().getSupportFragmentManager(), email, true);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned root itself.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_otp_email_sent, container, false);

        context = getContext();
        viewModelFactory = new LoginOtpEmailSentFragmentViewModelFactory(context);
        // The provider is scoped to this fragment, so the same view model instance survives
        // configuration changes.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LoginOtpEmailSentFragmentViewModel.class);


        eventId = viewModel.getEventId();
        setTitle(getResources().getString(R.string.navbar_log_in), 0);
        setActionBarStyle(eventId);
        Utils.setStatusBarCustomColor(getActivity(), eventId);

        initViews();


        // This runs on every view creation, so recreating the view sends the request again with
        // the same address.
        viewModel.sentOTPMail(email);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInRouter.getInstance().openLoginOTPFragment(getActivity().getSupportFragmentManager(), email);
            }
        });


        return dataBinding.getRoot();
    }

    @Override
    public void onMenuClicked() {
        // NOT USED
    }
}
