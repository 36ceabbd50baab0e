/*
 * A login screen that collects an email address and routes to the next step according to the login
 * methods the server reports. The fragment seeds LoginMailViewModel with the "user_mail" argument,
 * binds the view model to the layout, and calls checkMail when the next button is pressed. It then
 * observes three LiveData values: an error flag that marks the input field, a route to the
 * password screen with a show-OTP flag, and a route to the OTP-only mail-sent screen. Both routes
 * save a flag in Preferences, then navigate with the email trimmed and its spaces removed.
 */
package com.jalnono.login.loginMail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.jalnono.components.items.ActionButton;
import com.jalnono.components.items.InputText;
import com.jalnono.components.utils.InputTextState;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.login.EmailDataPassListener;
import com.jalnono.login.LogInRouter;
import com.jalnono.login.useCases.ValidateMailUseCase;
import com.jalnono.main.R;
import com.jalnono.main.databinding.FragmentLoginMailBinding;

public class LoginMailFragment extends BaseFragment {
    private LoginMailViewModelFactory viewModelFactory;
    private LoginMailViewModel viewModel;
    private InputText mailField;
    private ActionButton nextButton;
    private CustomImageView defaultUserImage;
    private String eventId;
    /**
     * Starts empty, is replaced by the argument in onCreate, and then follows each value the view
     * model's mail LiveData emits.
     */
    private String email = "";
    private FragmentLoginMailBinding dataBinding;
    /**
     * This listener is handed to the view model factory in onCreateView, so setListener has to run
     * before the view is created to take effect.
     */
    private EmailDataPassListener _listener;


    private void initViews() {
        nextButton = dataBinding.nextButton;
        mailField = dataBinding.mailField;
        defaultUserImage = dataBinding.loginImageDefault;
        mailField.showToggleButton(false);

        // The button colour and the default image are both styled by eventId, so initViews must
        // run after eventId has been read from the view model.
        nextButton.setButtonColor(Styles.getInstance().getPrimaryColorAsString(eventId));
        defaultUserImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_login_default), eventId);
    }

    public static LoginMailFragment newInstance(String mail) {
        LoginMailFragment fragment = new LoginMailFragment();
        Bundle b = new Bundle();
        b.putString("user_mail", mail);
        fragment.setArguments(b);
        return fragment;
    }

    private void setDataBinding() {
        // Setting the lifecycle owner lets bound layout expressions follow LiveData changes in the
        // view model.
        dataBinding.setLifecycleOwner(this);
        dataBinding.setViewModel(viewModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            email = getArguments().getString("user_mail");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_mail, container, false);
        viewModelFactory = new LoginMailViewModelFactory(getContext(), new ValidateMailUseCase(), _listener);
        // If a view model already exists for this fragment, ViewModelProvider returns it, and the
        // new factory and its listener are not used.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(LoginMailViewModel.class);
        eventId = viewModel.getEventId();
        setTitle(getString(R.string.navbar_log_in), 1);
        Utils.setStatusBarCustomColor(getActivity(), eventId);
        setActionBarStyle(eventId);
        initViews();
        setDataBinding();
        // Pushes the argument email into the bound LiveData so the input shows it; if the argument
        // was null, mail stays null and checkMail reports an error.
        viewModel.getMail().setValue(email);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.checkMail();
            }
        });
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.getMail().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                email = s;
            }
        });

        viewModel.getHasError().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean err) {
                // Only true changes the field; false does not clear an ERROR state that is already
                // set.
                if(err)
                mailField.setState(InputTextState.ERROR);
            }
        });

        viewModel.getRouteToPassviewWithOTP().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showOtp) {
                // The show-OTP flag is stored before navigating. For example, it is true when the
                // server offers both password and otp.
                Preferences.put("show_otp", showOtp, getContext());
                LogInRouter.getInstance().openLoginPasswordFragment(getActivity().getSupportFragmentManager(), viewModel.getMail().getValue().trim().replace(" ", ""), showOtp);
            }
        });
        viewModel.getRouteOnlyOTP().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean only) {
                if (only) {
                    Preferences.put("only_otp", Boolean.TRUE, getContext());
                    // Navigation happens only when the value is true, and the stored only_otp flag
                    // here is Boolean.TRUE.
                    LogInRouter.getInstance().openLoginOtpMailSentFragment(getActivity().getSupportFragmentManager(), viewModel.getMail().getValue().trim().replace(" ", ""), true);
                }
            }
        });
    }


    public void setListener(EmailDataPassListener _listener) {
        this._listener = _listener;
    }
}
