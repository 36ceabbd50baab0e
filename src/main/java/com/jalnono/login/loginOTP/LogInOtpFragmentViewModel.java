/*
 * Drives the one-time-code login. consumeOTP validates the code and sends it to EcLoginService,
 * and the result comes back through onConsumeOTPResponse or onError. A single client login
 * continues in dologin, and its success is routed into onResponse with request code 18. That step
 * signs in to Firebase and, depending on the multi-event flag, the stored user and the current
 * event, starts the entrance flow or an attendee lookup. Codes 40 and 41 are handled in the same
 * onResponse switch. Results reach the fragment only through the MutableLiveData fields. Every
 * network callback uses postValue, so it is safe off the main thread.
 */
package com.jalnono.login.loginOTP;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalnono.eccore.DTO.ListClientLoginDTO;
import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.IConsumeOtpListener;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultUserRepository;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.services.ECSpeakerService;
import com.jalnono.eccore.services.ECSponsorsService;
import com.jalnono.eccore.services.ECUserService;
import com.jalnono.eccore.services.EcLoginService;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.eccore.services.SponsorService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.eccore.useCases.useronline.SaveUserOnlineUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.entrance.EntranceManagementUseCase;
import com.jalnono.login.LogInRouter;
import com.jalnono.login.useCases.InsertEventSelectedUseCase;
import com.jalnono.login.useCases.OTPLoginUseCase;
import com.jalnono.login.useCases.UnauthorizedUserHandlerUseCase;
import com.jalnono.login.useCases.ValidateOTPUseCase;
import com.jalnono.main.MainApplication;

public class LogInOtpFragmentViewModel extends ViewModel implements VolleyResponseListener, IChatLoggin, IConsumeOtpListener {
    private AppCompatActivity activity;
    /**
     * Both listener fields point at this instance, so every service callback returns to the
     * methods below.
     */
    private VolleyResponseListener mListener;
    private IChatLoggin mListenerChat;
    private ValidateOTPUseCase isValidOTP;
    private Context context;
    /**
     * Posting any value here makes the fragment navigate to the expired-code screen.
     */
    private MutableLiveData<Boolean> isOTPExpired = new MutableLiveData<>();
    private MutableLiveData<Boolean> hasError = new MutableLiveData<>();
    private MutableLiveData<String> showAlert = new MutableLiveData<>();
    private MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>();
    private MutableLiveData<String> otpCode = new MutableLiveData<>();
    private EntranceManagementUseCase entranceManagementUseCase;
    private FirebaseUserOnlineRepository userOnlineRepository;
    private ITermsRepository termsRepository;
    private DefaultUserRepository defaultUserRepository;
    private ORMUser mDestinationUserRepository;
    private ORMConfig configEventRepository;

    /**
     * initRepositories must run first, because EntranceManagementUseCase receives three of the
     * repositories it creates. Otherwise those arguments would still be null.
     */
    public LogInOtpFragmentViewModel(Context c, AppCompatActivity activity) {
        this.context = c;
        this.isValidOTP = new ValidateOTPUseCase();
        this.activity = activity;
        mListener = this;
        mListenerChat = this;
        initRepositories();
        entranceManagementUseCase = new EntranceManagementUseCase(activity, mDestinationUserRepository, termsRepository, configEventRepository);
    }

    private void initRepositories() {
        termsRepository = new DefaultTermRepository(context);
        defaultUserRepository = new DefaultUserRepository(context);
        mDestinationUserRepository = new ORMUser();
        userOnlineRepository = new FirebaseUserOnlineRepository(context);
        configEventRepository = ORMConfig.getInstance(context);
    }

    /**
     * Boolean.TRUE.equals treats a null validation result like false. A rejected code sets
     * hasError synchronously with setValue, because this is called from a click on the main
     * thread.
     */
    public void consumeOTP(String email) {
        if (Boolean.TRUE.equals(isValidOTP.execute(getOtpCode().getValue()))) {
            showProgressBar.postValue(true);
            EcLoginService.handleRequestConsumeOTP(context, getOtpCode().getValue(), email, mListener, this);
        } else {
            hasError.setValue(true);
        }
    }

    /**
     * On failure the error's message becomes an alert. On success the login side effects run
     * first, and then the user info is fed to onResponse as code 18.
     */
    public void dologin(String authToken, String clientId) {
        showProgressBar.postValue(true);
        new OTPLoginUseCase(context).execute(authToken, new ECUserService.Listener() {
            @Override
            public void onLoginFailure(ECError error) {
                showProgressBar.postValue(false);
                showAlert.postValue(error.getMsg());
            }

            @Override
            public void onLoginSuccess(UserInfo userinfo) {
                onLoggingDoneSuccessfull();
                mListener.onResponse(userinfo, 18);
                showProgressBar.postValue(false);
            }
        }, clientId);
    }


    /**
     * Reads the current event on each call instead of caching it, so it reflects events selected
     * during login. The code treats an empty id as no current event.
     */
    public String getEventId() {
        ORMInfo info = ORMInfo.getInstance(context);
        String eventId = info.getCurrentEvent();
        return eventId;
    }

    public LiveData<Boolean> getHasError() {
        return hasError;
    }

    /**
     * Returned as mutable, so the data-bound layout can write the entered code into it.
     */
    public MutableLiveData<String> getOtpCode() {
        return otpCode;
    }

    public MutableLiveData<String> getShowAlertMessage() {
        return showAlert;
    }

    public MutableLiveData<Boolean> getShowProgressBar() {
        return showProgressBar;
    }

    public LiveData<Boolean> getisOTPExpired() {
        return isOTPExpired;
    }


    @Override
    public void onChatLoggedKO() {
        showProgressBar.postValue(false);
    }

    @Override
    public void onChatLoggedOK(Context context) {
        showProgressBar.postValue(false);
    }


    @Override
    public void onConsumeOTPError(String error) {

    }

    @Override
    public void onError(String error) {

        // A permission error goes to the unauthorized handler, "Unauthorized" marks the field red,
        // and any other text is treated as an expired code.
        switch (error) {
            case "You don't have permissions to access this event attendees":
                new UnauthorizedUserHandlerUseCase(context, getEventId()).execute();
                break;
            case "Unauthorized":
                hasError.postValue(true);
                break;
            default:
                isOTPExpired.postValue(true);
        }

    }

    @Override
    public void onConsumeOTPResponse(Object response) {
        // The response is cast without a type check. A null or empty client list does nothing
        // further here. Two or more clients open a chooser screen with the whole DTO. Exactly one
        // client logs in directly with the DTO's auth token and that client's id.
        ListClientLoginDTO listClientLoginDTO = (ListClientLoginDTO) response;
        if (listClientLoginDTO.getClients() != null) {
            if (!listClientLoginDTO.getClients().isEmpty()) {
                if (listClientLoginDTO.getClients().size() > 1) {
                    showProgressBar.postValue(false);
                    LogInRouter.getInstance().openWLFragment(activity.getSupportFragmentManager(), listClientLoginDTO);
                } else {
                    dologin(listClientLoginDTO.getAuth_token(), listClientLoginDTO.getClients().get(0).getClient().getId());
                }
            }
        }
    }


    @Override
    public void onResponse(Object response, int requestCode) {
        Context c = context;
        // The multi-event flag, the stored user and the current event id are read again on each
        // response, so they reflect what the login just saved.
        boolean isMultiEvent = Preferences.getBoolean("ismultievent", false, c);
        User myUser = ORMUser.getInstance(c).getUser();
        boolean hasUser = myUser != null;
        switch (requestCode) {

            case 18:
                // Sets the "onLoginProcess" preference before the Firebase sign-in. The
                // onChatLoggedOK and onChatLoggedKO callbacks hide the progress dialog.
                Preferences.put("onLoginProcess", true, c);
                FirebaseManager.getInstance().SignToFirebase(MainApplication.getCurrent().getBaseContext(), mListenerChat);

                // Multi-event with no current event goes to the entrance flow if a user is stored,
                // or to onUserError if not. A set event with a stored user triggers an attendee
                // lookup. In any other case, such as a single-event app with no current event,
                // nothing more happens here.
                if (isMultiEvent && getEventId().equals("") && hasUser) {
                    showProgressBar.postValue(false);
                    entranceManagementUseCase.execute();
                } else if (isMultiEvent && getEventId().equals("") && !hasUser) {
                    onUserError("Not user on system");
                } else if (!getEventId().equals("") && hasUser) {
                    showProgressBar.postValue(true);
                    ECAttendeesService.handleRequestMyAttendeeAndInsertIfFound(c, getEventId(), this, myUser.getId(), true);
                }
                break;

            // Repeats the login side effects, queues the registration request only if one was
            // built, and starts the speaker, exhibitor, sponsor category and sponsor list
            // requests. It then hides progress and runs the entrance flow.
            case 40:
                onLoggingDoneSuccessfull();
                CustomStringRequestContext customStringRequestContext = UserService.getMyRegistrationRequest(context, this, getEventId(), false);
                if (customStringRequestContext != null) {
                    VolleyConnector.getInstance(context).addToRequestQueue(customStringRequestContext);
                }

                ECSpeakerService.handleRequestShortList(c, getEventId(), this);
                VolleyConnector.getInstance(context).getRequestQueue().add(ExhibitorService.getShortRequest(c, null, getEventId()));
                VolleyConnector.getInstance(context).getRequestQueue().add(SponsorService.getSponsorCategoriesRequest(c, null, getEventId()));
                ECSponsorsService.handleRequestSponsorList(c, getEventId(), this);
                showProgressBar.postValue(false);
                entranceManagementUseCase.execute();
                break;

            case 41:
                showProgressBar.postValue(false);
                new UnauthorizedUserHandlerUseCase(context, getEventId()).execute();
                break;
        }
    }

    /**
     * Records the selected event and saves the online state. The save callbacks are empty, so its
     * outcome does not affect the flow.
     */
    public void onLoggingDoneSuccessfull() {
        new InsertEventSelectedUseCase(context, getEventId()).execute();
        new SaveUserOnlineUseCase(userOnlineRepository).execute(activity, new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int requestCode) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public void onTokenGot(String token) {

    }

    /**
     * Always hides progress. Only the permission message also runs the unauthorized handler, so
     * "Not user on system" just stops the spinner.
     */
    public void onUserError(String error) {
        showProgressBar.postValue(false);
        if (error.equals("You don't have permissions to access this event attendees")) {
            new UnauthorizedUserHandlerUseCase(context, getEventId()).execute();
        }
    }
}
