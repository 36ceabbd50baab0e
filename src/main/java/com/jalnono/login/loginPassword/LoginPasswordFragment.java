/*
 * Handles the password step of login for an address that has already been entered. The arguments
 * supply the email and whether the one-time-code alternative is offered. The view model is bound
 * to the layout, and the password is read from it when the next button is pressed. The view model
 * reports progress, client choices and alerts through LiveData that onViewCreated observes and
 * forwards to the ILoginPasswordView methods. Choosing a client from the list repeats the login
 * with that client's id, and dismissing certain error alerts sends the user back to email entry.
 */
package com.jalnono.login.loginPassword;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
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
import com.jalnono.eccore.interfaces.ILoginPasswordView;
import com.jalnono.eccore.interfaces.IMenuIconActionBar;
import com.jalnono.login.EmailDataPassListener;
import com.jalnono.login.LogInRouter;
import com.jalnono.main.R;
import com.jalnono.main.databinding.FragmentLoginPasswordBinding;
import com.jalnono.main.login.ListFragmentDialog;
import com.jalnono.main.login.UserLoginData;

import java.util.ArrayList;

public class LoginPasswordFragment extends BaseFragment
        implements IMenuIconActionBar, ILoginPasswordView {


    private LoginPasswordViewModelFactory viewModelFactory;
    private LoginPasswordViewModel viewModel;

    private FragmentLoginPasswordBinding dataBinding;
    private InputText passwordField;
    private ActionButton nextButton;
    private CustomImageView userLogoImage;
    private View accentView;
    private LinearLayoutCompat alternativeLogin;
    private String eventId;
    String email = "";
    private RelativeLayout alternativeLoginLayout;
    private CustomImageView keyIcon;
    private TextView forgotPassword;
    private FrameLayout otp;
    /**
     * Read from the "show_otp" argument; it controls whether the code-login row is visible and is
     * passed on to password recovery.
     */
    private boolean showOTP;
    private TextView forgotPasswordText;

    /**
     * Depends on eventId, so onCreateView calls it only after reading the id from the view model.
     */
    private void initViews(){
        passwordField = dataBinding.passwordField;
        nextButton = dataBinding.nextButton;
        userLogoImage = dataBinding.loginImageDefault;
        accentView = dataBinding.accentView;
        alternativeLogin = dataBinding.alternativeLogin;
        alternativeLoginLayout = dataBinding.alternativeLoginLayout;
        keyIcon = dataBinding.keyIcon;
        forgotPassword = dataBinding.forgotPasswordLabel;
        otp = dataBinding.accentLayout;
        forgotPasswordText = dataBinding.forgotPasswordText;

        // Hides the alternative one-time-code login row unless the caller asked for it.
        if(showOTP){
            alternativeLoginLayout.setVisibility(View.VISIBLE);
        }else{
            alternativeLoginLayout.setVisibility(View.GONE);
        }


        keyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_key), eventId);

        String primaryColor = Styles.getInstance().getPrimaryColorAsString(eventId);
        int color = Color.parseColor(primaryColor);
        accentView.setBackgroundColor(color);

        nextButton.setButtonColor(Styles.getInstance().getPrimaryColorAsString(eventId));

        // Sets the field to password type, and showToggleButton below adds the show/hide control.
        passwordField.setItemInputType(InputTextTypes.PASSWORD);

        userLogoImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_login_default), eventId);

        passwordField.showToggleButton(true);

        // The color is looked up again because the same variable is reused for the forgot-password
        // text.
        primaryColor = Styles.getInstance().getPrimaryColorAsString(eventId);
        forgotPasswordText.setTextColor(Color.parseColor(primaryColor));

    }
    /**
     * The "user_mail" and "show_otp" keys must match the ones read in onCreate.
     */
    public static LoginPasswordFragment newInstance(String email, boolean showOTP) {
        LoginPasswordFragment fragment = new LoginPasswordFragment();
        Bundle args = new Bundle();
        args.putString("user_mail", email);
        args.putBoolean("show_otp", showOTP);
        fragment.setArguments(args);
        return fragment;
    }

    public LoginPasswordFragment() {
        // Required empty public constructor
    }

    /**
     * Must run after viewModel is created in onCreateView, since the layout is given that
     * instance.
     */
    private void setDataBinding() {
        dataBinding.setLifecycleOwner(this);
        dataBinding.setViewModel(viewModel);
    }

    /**
     * Implements the ILoginPasswordView callback by delegating to BaseFragment's dismissProgress.
     */
    @Override
    public void dismissProgressBar() {
        dismissProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            email = getArguments().getString("user_mail");
            showOTP = getArguments().getBoolean("show_otp");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The back arrow returns to email entry and passes the activity as an
        // EmailDataPassListener only if it implements that interface; otherwise it passes null.
        View customView = getDefaultAcctionBar().getCustomView();
        ImageView back = customView.findViewById(R.id.action_bar_btn);
        back.setVisibility(View.VISIBLE);
        back.setImageResource(R.drawable.arrow_back_ios_24);
        back.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogInRouter.getInstance().openLoginMailFragment(getActivity().getSupportFragmentManager(), email, getActivity() instanceof EmailDataPassListener ? (EmailDataPassListener) getActivity() : null);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_password, container, false);

        // Unlike the view model on the code screen, this factory also receives the activity.
        viewModelFactory = new LoginPasswordViewModelFactory(getContext(), getActivity());
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LoginPasswordViewModel.class);

        setDataBinding();

        // The event id must be read before the status bar, action bar and initViews use it for
        // colors.
        eventId = viewModel.getEventId();
        setTitle(getResources().getString(R.string.navbar_log_in), 0);
        Utils.setStatusBarCustomColor(getActivity(), eventId);
        setActionBarStyle(eventId);
        initViews();



        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password is taken from the view model's LiveData, not from passwordField; a
                // null or "" value marks the field as an error and no login is attempted.
                if(viewModel.getPassword().getValue() != null && !viewModel.getPassword().getValue().isEmpty()) {
                    UserLoginData userData = new UserLoginData();
                    userData.setUsermail(email);
                    userData.setPassword(viewModel.getPassword().getValue());
                    // The one-argument login is used for a first attempt; the overload with a
                    // client id is used after a client is picked in showSelectClientDialog.
                    viewModel.login(userData);
                }else{
                    passwordField.setState(InputTextState.ERROR);
                }

            }
        });

        alternativeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes false, so the code screen's back arrow returns to this password step
                // instead of to email entry.
                LogInRouter.getInstance().openLoginOtpMailSentFragment(getActivity().getSupportFragmentManager(), email, false);
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there is no address to recover, the tap does nothing.
                if(email != null && !email.isEmpty()) {
                    LogInRouter.getInstance().openRecoverPassword(getContext(), getActivity().getSupportFragmentManager(), email, showOTP);
                }
            }
        });

        return dataBinding.getRoot();
    }

    @Override
    public void onMenuClicked() {
        // NOT USED
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This observer does nothing; the password is read on demand in the click handlers.
        viewModel.getPassword().observe(
                getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String value) {


                    }
                }
        );

        // The emitted text is passed along, but showProgressBar displays fixed strings instead.
        viewModel.getShowProgressBar().observe(
                getViewLifecycleOwner(), new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        showProgressBar(value);
                    }
                }
        );

        // Any emitted value, true or false, closes the progress dialog.
        viewModel.getDismissProgressBar().observe(
                getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean value) {
                        dismissProgressBar();
                    }
                }
        );

        // The emitted list is shown as a choice; the chosen position is later turned into a client
        // id by the view model.
        viewModel.getShowSelectClientDialog().observe(
                getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                    @Override
                    public void onChanged(ArrayList<String> clients) {
                        showSelectClientDialog(clients);
                    }
                }
        );

        viewModel.getShowAlert().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                showAlert(message);
            }
        });
    }

    @Override
    public void onExpiredOTP() {
        // not used
    }

    @Override
    public void onErrorOTP() {
        // not used
    }

    /**
     * The work is posted to the UI thread so the dialog can be built no matter which thread raises
     * the alert.
     */
    @Override
    public void showAlert(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(getActivity() != null) {


                        // Setting setCancelable(false) forces the user to press OK, so the
                        // navigation check below always has a chance to run.
                        new AlertDialog.Builder(getActivity(), com.jalnono.eccore.R.style.dialogs)
                                .setTitle(getActivity().getResources()
                                        .getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Only the incorrect-user and attendee-not-found messages
                                        // send the user back to email entry; any other message
                                        // just closes the dialog.
                                        if (message.equals(getResources().getString(R.string.incorrect_user)) || message.equals(getResources().getString(R.string.attendee_not_found))) {
                                            LogInRouter.getInstance().openLoginMailFragment(getActivity().getSupportFragmentManager(), email, getActivity() instanceof EmailDataPassListener ? (EmailDataPassListener) getActivity() : null);

                                        }
                                        dialog.dismiss();

                                    }
                                })
                                .create()
                                .show();
                    }
                } catch (Resources.NotFoundException e) {
                    // A missing string resource is logged instead of crashing, and no dialog is
                    // shown.
                    Utils.printMessage(e.getMessage());
                }
            }
        });
    }

    @Override
    public void showProgressBar(String message) {
        // The message parameter is ignored; the please-wait and retrieving-info strings are always
        // shown.
        showProgressWithContext(getString(R.string.please_wait), getString(R.string.retrieving_info), getActivity());

    }

    @Override
    public void showSelectClientDialog(ArrayList<String> clients) {
        ListFragmentDialog listFragment = ListFragmentDialog.newInstance(
                getString(R.string.select_a_client), clients);

        listFragment.setListener(new ListFragmentDialog.Listener() {
            @Override
            public void onListItemClick(int position) {
                // The progress dialog is closed before the retry, and login is repeated with the
                // current password plus the client id the view model maps to the tapped position.
                dismissProgressBar();
                UserLoginData userData = new UserLoginData();
                userData.setUsermail(email);
                userData.setPassword(viewModel.getPassword().getValue());
                String clientId = viewModel.getClientId(position);
                viewModel.login(userData, clientId);
            }
        });

        // The dialog is shown through the activity's platform fragment manager, not the support
        // one used for navigation elsewhere.
        listFragment.show(getActivity().getFragmentManager(), "ListFragmentDialog");
    }
}
