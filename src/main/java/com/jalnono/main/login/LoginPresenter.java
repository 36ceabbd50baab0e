/*
 * Coordinates the login screen between a LoginView and a LoginUseCase, turning each login outcome
 * into view updates or listener callbacks. The constructor builds the login and entrance use cases
 * from the injected repositories, and OnViewCreated prepares the view's widgets. A login attempt
 * first runs without a client id. If the account spans several clients, the presenter keeps that
 * list and shows the client names. The caller then maps the chosen row back through getClientId
 * and retries with that id. After a successful login, onLoggingDoneSuccessfull records the user as
 * online and requests the event list, with results going to the shared listener.
 */
package com.jalnono.main.login;

import android.app.Activity;
import android.content.Context;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IConfigEventRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultUserRepository;
import com.jalnono.eccore.services.ECEventService;
import com.jalnono.eccore.services.ECTokenService;
import com.jalnono.eccore.useCases.useronline.SaveUserOnlineUseCase;
import com.jalnono.ecstaticresources.AppConfig;
import com.jalnono.entrance.EntranceManagementUseCase;
import com.jalnono.main.R;

import java.util.ArrayList;
import java.util.List;

public class LoginPresenter {
    private LoginUseCase login;
    private LoginView mview;
    private String mEventId;
    private DefaultUserRepository mDefaultUserRepository;
    private ORMUser mDestinationUserRepository;
    private EntranceManagementUseCase entranceManagementUseCase;
    private VolleyResponseListener mListener;
    private Activity activity;
    private FirebaseUserOnlineRepository userOnlineRepository;
    /**
     * Null until a login attempt reports several clients, so getClientId only works after
     * onFailureDueToMultipleClient has run.
     */
    private List<LoginUseCase.Client> mClients;

    public LoginPresenter(LoginView view, String eventId,
                          FirebaseUserOnlineRepository userOnlineRepository,
                          DefaultUserRepository defaultUserRepository,
                          ORMUser destinationUserRepository,
                          ITermsRepository termsRepository,
                          IConfigEventRepository configEventRepository,
                          IRepositoryResponse _listener,
                          Activity activity) {
        this.mDefaultUserRepository = defaultUserRepository;
        this.mDestinationUserRepository = destinationUserRepository;
        this.mview = view;
        this.mEventId = eventId;
        this.mListener = _listener;
        this.activity = activity;
        this.userOnlineRepository = userOnlineRepository;
        this.login = new LoginUseCase(defaultUserRepository,
                destinationUserRepository);
        // Routing after login is delegated to this use case, which shares the destination user
        // repository with the login use case.
        this.entranceManagementUseCase = new EntranceManagementUseCase(activity,
                destinationUserRepository, termsRepository, configEventRepository);
    }

    public void OnViewCreated() {
        mview.setUpActionBar();
        mview.setUpProgressBar();
        mview.initEyeView();
        mview.initForgotLinkView();
        mview.initImageLogin();
        mview.initLabelView();
        mview.initButtonLogin();
        mview.initEmailAndPassword();
        mview.enableButtonLogin(true);
        // The powered-by view is added only when the AppConfig flag equals Boolean.TRUE.
        if (AppConfig.POWERED_BY.equals(Boolean.TRUE)) {
            mview.initPoweredBy();
        }
    }

    public void doRouting() {
        entranceManagementUseCase.execute();
    }

    /**
     * The position is a row of the client dialog, which lists names in the same order as mClients,
     * so row 0 maps to mClients.get(0).
     */
    public String getClientId(int position) {
        LoginUseCase.Client client = mClients.get(position);
        return client.getId();
    }

    public void initMailAndPassword() {
        mview.initMailAndPassword();
    }

    public void login(UserLoginData userData) {
        // A null client id makes this the first attempt; a client id is only supplied on a retry
        // after the user picks a client.
        this.login(userData, null);
    }

    public void onLoggingDoneSuccessfull() {
        SaveUserOnlineUseCase saveUserOnlineUseCase =
                new SaveUserOnlineUseCase(userOnlineRepository);
        // Both callbacks are empty, so a failure to save online status is ignored and does not
        // stop the event list request below.
        saveUserOnlineUseCase.execute(activity, new IRepositoryResponse() {
            @Override
            public void onResponse(Object response, int requestCode) {

            }

            @Override
            public void onError(String message) {

            }
        });

        // The stored event list is read from ORMConfig and formatted by Utils before the request,
        // and the response is delivered to mListener.
        ECEventService.handleRequestEventList(activity,
                Utils.getFormattedString(ORMConfig.getInstance(activity.getApplicationContext()).getEventList()),
                mListener);
    }

    public void onLoggingRequestDone() {
        // The login button is re-initialised and the progress bar hidden once a request finishes,
        // whatever its outcome.
        mview.initButtonLogin();
        mview.dismissProgressBar();
    }

    public void onRecoverPasswordClicked(String mail) {
        // A null or empty address is ignored, so recovery only opens with a mail to prefill.
        if (mail != null && !mail.isEmpty()) {
            this.mview.navigateToRecoverPassword(mail);
        }
    }

    public void onUserError(String errorMsg) {
        // The stored user is deleted before the alert, so a failed user lookup leaves no user
        // record behind.
        ORMUser.getInstance(activity).deleteUser();
        String msg = "";
        // Any error text containing the permissions resource string is replaced by the
        // attendee_not_found message, and other errors are shown unchanged.
        if (errorMsg.contains(activity.getResources().getString(R.string.ERROR_YOU_DONT_HAVE_PERMISSIONS_TO_ACCCES_EVENT_ATTENDEES))) {
            msg = activity.getString(R.string.attendee_not_found);
        } else {
            msg = errorMsg;
        }
        mview.showAlert(msg);
    }

    public void login(UserLoginData userData,
                      String clientId) {
        // The progress bar shown here is dismissed by the success, multiple-client and
        // plain-failure branches, but not by the token refresh branch.
        mview.showProgressBar(activity.getString(R.string.please_wait));
        this.login.execute(userData.getUsermail(),
                userData.getPassword(),
                clientId, new LoginUseCase.Callback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        mview.dismissProgressBar();
                        // The logged-in UserInfo goes to the listener under request code 18 rather
                        // than to the view.
                        mListener.onResponse(userInfo, 18);
                    }

                    @Override
                    public void onFailureDueToMultipleClient(List<LoginUseCase.Client> clients) {
                        mview.dismissProgressBar();
                        // The list is kept so that a later getClientId call can turn the user's
                        // dialog choice back into a client id.
                        mClients = clients;
                        ArrayList<String> clientNames = new ArrayList<>();
                        for (LoginUseCase.Client client : clients) {
                            clientNames.add(client.getName());
                        }
                        mview.showSelectClientDialog(clientNames);
                    }

                    @Override
                    public void onFailure(String error) {
                        // The token belongs to another client: request a new token
                        if (error.contains("Token data 'client_id' does not match required value")) {
                            // The new token response is passed to mListener with its own request
                            // code, and the process exits with status -1 if the listener is null
                            // or the token request fails.
                            ECTokenService.handleRequestToken(activity, new VolleyResponseListener() {
                                @Override
                                public void onResponse(Object response, int requestCode) {
                                    if (mListener != null) {
                                        mListener.onResponse(response, requestCode);
                                    } else {
                                        System.exit(-1);
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    System.exit(-1);
                                }
                            });
                        } else {
                            // Any other failure text is shown to the user as it is.
                            mview.dismissProgressBar();
                            mview.showAlert(error);
                        }
                    }
                });
    }
}
