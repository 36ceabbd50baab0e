/*
 * Shows the one-time-code entry screen of the login flow and hands the typed code to
 * LogInOtpFragmentViewModel. onCreateView builds the view model through
 * LogInOtpFragmentViewModelFactory, reads the current event id from it and styles the views with
 * it. onViewCreated then subscribes to the view model's LiveData. Error, progress, alert and
 * expiry values are turned into an error state on the code field, a progress dialog, an alert or a
 * jump to the expired-code screen. The email passed to newInstance is kept for the back button,
 * for the consume call and for each screen this one routes to.
 */
package com.jalnono.login.loginOTP;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.components.items.ActionButton;
import com.jalnono.components.items.InputText;
import com.jalnono.components.utils.InputTextState;
import com.jalnono.components.utils.InputTextTypes;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.login.LogInRouter;
import com.jalnono.main.R;
import com.jalnono.main.databinding.FragmentLogInOtpBinding;

/**
 * The action-bar back arrow and the alert's OK button both reopen the mail screen with the stored
 * email.
 */
public class LogInOtpFragment extends BaseFragment implements IMenuIconActionBar {

    private CustomImageView lockIcon;
    private FragmentLogInOtpBinding dataBinding;
    private LogInOtpFragmentViewModelFactory viewModelFactory;
    private LogInOtpFragmentViewModel viewModel;
    private String eventId;
    private ActionButton actionButton;
    private InputText accessCodeField;
    /**
     * Starts empty and is replaced from the "user_mail" argument in onCreate, so a fragment built
     * without newInstance sends an empty email.
     */
    String email = "";

    /**
     * Must run after viewModel and eventId are set in onCreateView, because it tints with the
     * event's primary colour and binds the view model. Color.parseColor throws
     * IllegalArgumentException if the style string is not a valid colour.
     */
    private void initViews() {
        actionButton = dataBinding.nextButton;
        lockIcon = dataBinding.icLock;
        accessCodeField = dataBinding.accessCodeField;

        // Limits the field to digits, at most 6, with no show/hide toggle.
        accessCodeField.showToggleButton(false);
        accessCodeField.setItemInputType(InputTextTypes.NUMERIC);
        accessCodeField.setMaxCharacters(6);
        lockIcon.setImageTintList(ColorStateList.valueOf(Color.parseColor(Styles.getInstance().getPrimaryColorAsString(eventId))));
        actionButton.setButtonColor(Styles.getInstance().getPrimaryColorAsString(eventId));
        // Setting this fragment as lifecycle owner lets LiveData expressions in the layout update
        // on their own while the view is active.
        dataBinding.setLifecycleOwner(this);
        dataBinding.setViewModel(viewModel);
    }

    /**
     * Stores the email under "user_mail", the same key LoginOTPErrorFragment reads, so the value
     * survives fragment re-creation through the arguments bundle.
     */
    public static LogInOtpFragment newInstance(String email) {
        LogInOtpFragment fragment = new LogInOtpFragment();
        Bundle args = new Bundle();
        args.putString("user_mail", email);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString("user_mail");
        }
        // Needed so onCreateOptionsMenu is called, which is where the custom back button is set
        // up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the custom action-bar view from BaseFragment and turns its button into a white
        // back arrow.
        ImageView btn = (ImageView) getDefaultAcctionBar().getCustomView().findViewById(R.id.action_bar_btn);
        btn.setVisibility(View.VISIBLE);
        btn.setImageResource(R.drawable.arrow_back_ios_24);
        btn.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null third argument is passed through to the router as is.
                LogInRouter.getInstance().openLoginMailFragment(getActivity().getSupportFragmentManager(), email, null);
            }
        });
    }

    @Override
    public void onMenuClicked() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_log_in_otp, container, false);
        viewModelFactory = new LogInOtpFragmentViewModelFactory(getContext(), (AppCompatActivity) getActivity());
        // The factory passes the activity because the view model uses its fragment manager for
        // routing. Scoping the view model to this fragment keeps it across configuration changes.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LogInOtpFragmentViewModel.class);
        eventId = viewModel.getEventId();
        initViews();
        Utils.setStatusBarCustomColor(getActivity(), eventId);
        setTitle(getResources().getString(R.string.navbar_log_in), 0);
        setActionBarStyle(eventId);

        // consumeOTP reads the code from the view model's otpCode, not from the field, so the
        // entered value must already be in that LiveData.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.consumeOTP(email);
            }
        });
        return dataBinding.getRoot();
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getOtpCode().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {

            }
        });

        // Only true marks the field as erroneous. A later false does not reset it.
        viewModel.getHasError().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean hasError) {
                if (hasError) {
                    accessCodeField.setState(InputTextState.ERROR);
                }
            }
        });

        // Each true opens the progress dialog and each false dismisses it. The view model posts
        // these from network callbacks.
        viewModel.getShowProgressBar().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean show) {
                if (show) {
                    showProgressWithContext(getString(R.string.please_wait), getString(R.string.retrieving_info), getActivity());
                } else {
                    dismissProgress();
                }
            }
        });

        // Null and empty messages are skipped, so clearing the LiveData shows nothing.
        viewModel.getShowAlertMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                if(message != null && !message.equals("")) {
                    showAlert(message);
                }
            }
        });

        // The value is not read: any emission, including false, opens the expired-code screen.
        viewModel.getisOTPExpired().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                LogInRouter.getInstance().openLoginOTPErrorCodeFragment(getActivity().getSupportFragmentManager(), email);

            }
        });


    }

    @Override
    public void showAlert(String s) {
        // Runs on the UI thread so the dialog can also be built when this is called off the main
        // thread. The getActivity() check inside only guards the delayed run.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null) {
                        new AlertDialog.Builder(getActivity(), com.jalnono.eccore.R.style.dialogs)
                                .setTitle(getActivity().getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                                .setMessage(s)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        // Only the incorrect-user message sends the user back to
                                        // the mail screen. Any other message just closes the
                                        // non-cancelable dialog.
                                        if(s.equals(getContext().getString(R.string.incorrect_user))){
                                            LogInRouter.getInstance().openLoginMailFragment(getActivity().getSupportFragmentManager(), email, null);
                                        }
                                    }
                                })
                                .create().show();
                    }
                } catch (Resources.NotFoundException e) {
                    // A missing title string or style is logged instead of crashing.
                    Utils.printMessage(e.getMessage());
                }
            }
        });
    }
}
