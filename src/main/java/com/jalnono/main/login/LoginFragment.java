/*
 * Drives the login screen, splitting the work between a presenter and this fragment, which acts as
 * both the view and the callback target. onCreateView settles the event id, builds LoginPresenter
 * with the user, presence, term and config stores, binds the layout to a UserLoginData model and
 * the presenter, and then calls presenter.OnViewCreated. The presenter calls back into the init
 * and show methods here to set up the widgets. Network and repository results arrive in
 * onResponse, keyed by a request code: one code signs into chat and checks the attendee record,
 * another preloads event data and routes onward, and a third handles the outcome for private
 * events. Chat login results come back through the IChatLoggin methods.
 */
package com.jalnono.main.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseFragment;
import com.jalnono.eccore.base.Styles;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.customviews.CustomImageView;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.IRefreshBack;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultUserRepository;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.services.ECSpeakerService;
import com.jalnono.eccore.services.ECSponsorsService;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.eccore.services.SponsorService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.databinding.FragmentLoginBinding;
import com.jalnono.main.fragment.RoutingManager;

import java.util.List;

public class LoginFragment extends BaseFragment implements   IRepositoryResponse, IChatLoggin, LoginView  {

    public static final String TAG = "LoginFragment";

    public LoginFragment() {}

    /**
     * Stores the event id and category in arguments so they survive the fragment being recreated,
     * and both are read in onCreateView rather than in onCreate.
     */
    public static LoginFragment newInstance(String eventId, String eventCategory) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID, eventId);
        args.putString("eventCategory", eventCategory);
        fragment.setArguments(args);
        return fragment;
    }

    private String mEventId;

    private String  catid;

    private CustomImageView imgLogin;

    private EditText etEmailText;

    private EditText etPasswordText;

    private ToggleButton eyeIcon;

    private TextView vLabel;

    private ImageView imgPowered;

    private TextView btnLogin;


    LoginPresenter presenter;

    private TextView txLoginLink;

    private LoginFragment loginFragment;

    private IChatLoggin mListenerChat;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mEventId = getArguments().getString(StaticResources.FRAGMENT_ATTENDEES_PARAM_EVENTID);
            catid = getArguments().getString("eventCategory");
        }

        // When no event id was passed, the stored current event is used, so every later call that
        // takes mEventId works on that event.
        if(mEventId == null){
            mEventId = ORMInfo.getInstance(getContext()).getCurrentEvent();
        }

        FragmentLoginBinding binding;
        binding= DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false);

        DefaultUserRepository userRepository = new DefaultUserRepository(getContext());
        ORMUser userOrm = new ORMUser();
        ORMConfig ormConfig = ORMConfig.getInstance(getContext());
        FirebaseUserOnlineRepository presenceRepository =  new FirebaseUserOnlineRepository(getContext());
        DefaultTermRepository  defaultTermRepository =new DefaultTermRepository(getActivity());
        // The fragment is passed twice, once as the view and once as the response callback, so
        // presenter requests report back to onResponse and onError here.
        presenter =new LoginPresenter(this,mEventId,presenceRepository,userRepository,userOrm ,defaultTermRepository,ormConfig,this,getActivity());

        //init views
        imgLogin = binding.loginImgLogin;
        etEmailText = binding.inputEmail;
        etPasswordText = binding.inputPassword;
        eyeIcon = binding.togglePass;
        vLabel = binding.versionLabel;
        imgPowered = binding.powered;
        btnLogin = binding.btnLogin;
        txLoginLink = binding.loginForgotPassword;
        // A fresh credentials model is made on every view creation and bound to the layout, so the
        // typed email and password fill it directly.
        userLoginData = new UserLoginData();
        binding.setUserLoginData(userLoginData);
        binding.setPresenter(presenter);
        // Called only after every widget field above is assigned, because the presenter's setup
        // calls reach straight back into initImageLogin, initEyeView and the other init methods,
        // which read those fields.
        presenter.OnViewCreated();
        loginFragment = this;
        // Kept as a field so the Firebase sign-in below can report chat results back to this
        // fragment.
        mListenerChat = this;
        return binding.getRoot();
    }

    UserLoginData userLoginData;


    @Override
    public void setUpActionBar() {
        // Records the screen for analytics under the current event with an empty second value,
        // then hides the action bar so the login form fills the screen.
        setFirebaseAnalitycs(mEventId,"");

        hideActionbar(true);
        setHasOptionsMenu(false);
    }

    @Override
    public void navigateToRecoverPassword(String email) {

       RoutingManager.getInstance().openRecoverPassword(getContext(),getActivity().getSupportFragmentManager(),email,false);
    }



    @Override
    public void onResponse(Object response, int requestCode) {

        // The flags are read from application context, so they still resolve if this fragment is
        // detached when the response arrives.
        boolean isMultiEvent = Preferences.getBoolean("ismultievent", false, MainApplication.getCurrent().getApplicationContext());

        User user = ORMUser.getInstance(MainApplication.getCurrent().getApplicationContext()).getUser();

        // Every response first clears the progress dialog and tells the presenter its request
        // finished, before any branch can start new work.
        dismissProgressBar();
        presenter.onLoggingRequestDone();
        // After code 18, a user with no event chosen in a multi-event setup is routed onward if a
        // local user exists and gets an error if none does, while a chosen event starts the
        // attendee lookup.
        if(requestCode == 18) {
            // Raises the in-progress flag before the Firebase sign-in, so other code that reads
            // the preference knows a login is still under way.
            Preferences.put("onLoginProcess", true, getContext());
            FirebaseManager.getInstance().SignToFirebase(MainApplication.getCurrent().getBaseContext() , mListenerChat);
            if (isMultiEvent && mEventId.equals("") && user != null) {
                dismissProgress();
                presenter.doRouting();

            } else if (isMultiEvent && mEventId.equals("") && user == null) {
                presenter.onUserError("Not user on system");

            } else if (!mEventId.equals("") && user != null) {
                showProgressBar(getString(R.string.please_wait));
                // The last argument is true and this fragment is the callback, so the lookup
                // result comes back through onResponse again.
                ECAttendeesService.handleRequestMyAttendeeAndInsertIfFound(getActivity(),mEventId,this,user.getId(),true);
            }
        }
        else if(requestCode == 40){
            // Code 40 marks the login as successful, then queues registration, speaker, exhibitor
            // and sponsor requests for the event before routing.
            presenter.onLoggingDoneSuccessfull();
            CustomStringRequestContext  requestContext = UserService.getMyRegistrationRequest(getContext(), this, mEventId, false);

            // The registration request may be null, and only a real request is added to the Volley
            // queue.
            if(requestContext !=null){
                VolleyConnector.getInstance(getContext()).addToRequestQueue(requestContext);
            }

            // The event id is saved both in preferences and in the shared static state, so later
            // screens and later launches see the same event.
            Preferences.put("eventId",mEventId,getContext());
            StaticResources.setEventChoosed(mEventId);

            ECSpeakerService.handleRequestShortList(getActivity(),mEventId,this);
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(ExhibitorService.getShortRequest(getContext(),null,mEventId));
            VolleyConnector.getInstance(getContext()).getRequestQueue().add(SponsorService.getSponsorCategoriesRequest(getContext(),null,mEventId));

            ECSponsorsService.handleRequestSponsorList(getActivity(),mEventId,this);

            dismissProgress();
            presenter.doRouting();


        }
        else if(requestCode == 41){
            dismissProgress();

            // Code 41 only acts on events whose config marks them private: the stored user is
            // deleted and a registration required error is shown, so a person who is not
            // registered cannot stay logged in.
            if(ORMConfig.getInstance(getContext()).getConfigFromEvent(mEventId).getIsprivate().equals("true")){
                dismissProgress();
                presenter.onUserError(getString(R.string.user_registration_required));
                ORMUser.getInstance(getContext()).deleteUser();
            }
        }


    }

    @Override
    public void onTokenGot(String token) {
    }

    /**
     * Clears the same state as a successful response and then passes the message to the presenter,
     * which decides how to show it.
     */
    @Override
    public void onError(String error) {
        dismissProgress();
        presenter.onLoggingRequestDone();
        presenter.onUserError(error);
    }

    @Override
    public void showSelectClientDialog(List<String> list) {
        // Shows the candidate client names, and the chosen position is turned back into a client
        // id by the presenter rather than by reading the list.
        ListFragmentDialog dialog = ListFragmentDialog.newInstance(getString(R.string.select_a_client), list);
        dialog.setListener(new ListFragmentDialog.Listener() {
            @Override
            public void onListItemClick(int position) {
                dismissProgressBar();
                String  client  = presenter.getClientId(position);
                // Repeats the login with the same typed credentials plus the chosen client id.
                presenter.login(userLoginData,client);
            }
        });
        // Uses the activity's platform fragment manager, not the support one, because
        // ListFragmentDialog is shown through it.
        dialog.show(getActivity().getFragmentManager(),"ListFragmentDialog");
    }

    @Override
    public void dismissProgressBar() {
            dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any dialog still shown when the user returns to this screen, for example after
        // leaving mid-request.
        dismissProgress();
    }

    @Override
    public void registerBanner() {

    }

    @Override
    public void unregisterBanner() {

    }

    @Override
    public void setUpBanner() {

    }


    @Override
    public void RefreshUIBanner(Intent intent) {

    }

    @Override
    public void setUpProgressBar() {

    }

    @Override
    public void showProgressBar(String item) {
            // The argument is ignored, and the dialog always shows the fixed please wait and
            // retrieving info strings.
            showProgressWithContext(getString(R.string.please_wait), getString(R.string.retrieving_info), getActivity());
    }


    @Override
    public void initEmailAndPassword() {
        etEmailText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {


                return false;
            }
        });
        etPasswordText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press starts one login rather than one
                // for the press and another for the release.
                if(event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            presenter.login(userLoginData);
                            break;
                    }

                }
                // Returns false even after starting login, so the key event still reaches the
                // EditText's own handling.
                return false;
            }
        });
    }

    @Override
    public void initMailAndPassword() {
        // Only the password is cleared, so the email stays filled in for the next attempt.
        etPasswordText.setText("");
    }

    @Override
    public void initImageLogin() {
        // The event id is passed along, so the custom image view can style the default avatar for
        // that event.
        imgLogin.setImageDrawable(getResources().getDrawable(R.drawable.img_user_default_noborder),mEventId);
    }

    @Override
    public void initLabelView() {

        try {
            // The label is the letter v followed by the package version name, so a version name of
            // 1.0 shows as v1.0.
            vLabel.setText("v"+getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label keeps its layout text, and the color below is
            // still applied.
            e.printStackTrace();
        }
        vLabel.setTextColor(Styles.getInstance().getPrimaryColor(mEventId));
    }

    @Override
    public void initEyeView() {
        // Tints the toggle in the event's primary color, and setBackgroundTintList is the API 21
        // call that the RequiresApi on onCreateView relates to.
        eyeIcon.setBackgroundTintList(ColorStateList.valueOf(Styles.getInstance().getPrimaryColor(mEventId)));
        eyeIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked state decides visibility: checked shows the password as plain text
                // and unchecked masks it.
                togglePass(isChecked);
            }
        });

    }

    @Override
    public void initButtonLogin() {
        // Uses the color string form and parses it here, instead of the int form that the other
        // init methods use.
        btnLogin.setTextColor(Color.parseColor(Styles.getInstance().getPrimaryColorAsString(mEventId)));
    }

    @Override
    public void enableButtonLogin(boolean enabled) {
        btnLogin.setEnabled(enabled);
    }

    @Override
    public void initPoweredBy() {
        imgPowered.setImageDrawable(getResources().getDrawable(R.drawable.powered));
        imgPowered.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAlert(String message) {


        // Moved onto the UI thread because the presenter may call this from a network callback
        // thread, and dialogs can only be shown on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showAlertWithOnBack(message, getActivity(), new IRefreshBack() {
                    @Override
                    public void onRefreshRequest() {
                        // When the alert is dismissed, the presenter is asked to reset the fields,
                        // which leads back to initMailAndPassword clearing the password.
                        presenter.initMailAndPassword();
                    }
                });
            }
        });




    }

    private void togglePass(boolean active) {
        if (active) {
            // TYPE_CLASS_TEXT must be combined with the variation, because a variation alone does
            // not make a valid input type.
            etPasswordText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // typed text.
            etPasswordText.setSelection(etPasswordText.length());
        } else {
            etPasswordText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            etPasswordText.setSelection(etPasswordText.length());
        }
    }

    @Override
    public void onChatLoggedKO() {
        // A failed chat login still ends the request and clears the dialog, so the login form is
        // usable again.
        presenter.onLoggingRequestDone();
        dismissProgress();

    }

    @Override
    public void onChatLoggedOK(Context context) {
      // A successful chat login only ends the request state, and routing is left to the onResponse
      // branches.
      presenter.onLoggingRequestDone();
    }

    @Override
    public void initForgotLinkView() {
        // Built once here and captured by the click listener, so each tap opens the same recovery
        // address.
        String forgotUrl = String.format("%s/account/forgot_password_mobile", "https://portal.example");
        // LinkMovementMethod makes any links in the HTML string resource clickable, and the paint
        // flag underlines the whole label.
        txLoginLink.setMovementMethod(LinkMovementMethod.getInstance());
        txLoginLink.setPaintFlags(txLoginLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txLoginLink.setText(getString(R.string.textWithHtml));

        txLoginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the presenter first, with an empty email, and then opens the recovery
                // screen with the event id and the URL built above.
                presenter.onRecoverPasswordClicked("");
                  RoutingManager.getInstance().openPasswordForgottedFragment(getFragmentManager(),mEventId,forgotUrl);
            }
        });


    }

    @Override
    public void initListView() {

    }
}
