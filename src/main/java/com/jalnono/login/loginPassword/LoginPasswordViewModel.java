/*
 * Runs the password login screen. login posts a progress message and runs LoginOnlyPassUseCase,
 * whose callback does one of four things: it shows an alert, asks the view to pick a client,
 * requests a new token, or stores the selected event and calls onResponse with code 18. The view
 * model is its own Volley and chat listener, so replies from the services it starts also arrive in
 * onResponse. There each request code decides whether to load event data, open entrance management
 * or run the unauthorized-user handler. LiveData fields carry progress, alert and client-choice
 * events to the view.
 */
package com.jalnono.login.loginPassword;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.jalnono.eccore.connector.CustomStringRequestContext;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IChatLoggin;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.manager.FirebaseManager;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.eccore.repositories.defaultrep.DefaultUserRepository;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.services.ECSpeakerService;
import com.jalnono.eccore.services.ECSponsorsService;
import com.jalnono.eccore.services.ECTokenService;
import com.jalnono.eccore.services.ExhibitorService;
import com.jalnono.eccore.services.SponsorService;
import com.jalnono.eccore.services.UserService;
import com.jalnono.eccore.useCases.useronline.SaveUserOnlineUseCase;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.entrance.EntranceManagementUseCase;
import com.jalnono.login.useCases.InsertEventSelectedUseCase;
import com.jalnono.login.useCases.LoginOnlyPassUseCase;
import com.jalnono.login.useCases.UnauthorizedUserHandlerUseCase;
import com.jalnono.main.MainApplication;
import com.jalnono.main.R;
import com.jalnono.main.login.LoginUseCase;
import com.jalnono.main.login.UserLoginData;

import java.util.ArrayList;
import java.util.List;

public class LoginPasswordViewModel extends ViewModel implements VolleyResponseListener, IChatLoggin {
	private MutableLiveData<String> password = new MutableLiveData<>();
	private MutableLiveData<String> showProgressBarwithMessage = new MutableLiveData<>();
	private MutableLiveData<String> showAlert = new MutableLiveData<>();
	private MutableLiveData<Boolean> dismissProgressBar = new MutableLiveData<>();
	/**
	 * Holds client names in the same order as mClients, so the position the user picks in the
	 * dialog maps back to an id through getClientId.
	 */
	private MutableLiveData<ArrayList<String>> showSelectClientDialog = new MutableLiveData<>();
	private Context context;
	private Activity activity;
	/**
	 * Stays null until a multi-client failure fills it, so getClientId must only be called after
	 * the client dialog has been shown.
	 */
	private List<LoginUseCase.Client> mClients;
	private ITermsRepository termsRepository;
	private DefaultUserRepository defaultUserRepository;
	private ORMUser mDestinationUserRepository;
	private FirebaseUserOnlineRepository userOnlineRepository;
	private ORMConfig configEventRepository;
	private IChatLoggin mListenerChat;
	/**
	 * Points to this instance, so both login success and the token-refresh reply go through this
	 * class's onResponse.
	 */
	private VolleyResponseListener mListener;
	private LoginOnlyPassUseCase loginUseCase;
	private EntranceManagementUseCase entranceManagementUseCase;

	public LoginPasswordViewModel(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		// Must run before the use cases are built below, since they capture the repository
		// references at construction.
		initRepositories();
		mListener = this;
		mListenerChat = this;
		this.loginUseCase  = new LoginOnlyPassUseCase(
                this.defaultUserRepository,
                this.mDestinationUserRepository
        );

        this.entranceManagementUseCase = new EntranceManagementUseCase(activity, this.mDestinationUserRepository, this.termsRepository, this.configEventRepository);
	}

	private void initRepositories() {
		termsRepository = new DefaultTermRepository(context);
		defaultUserRepository = new DefaultUserRepository(context);
		mDestinationUserRepository = new ORMUser();
		userOnlineRepository =  new FirebaseUserOnlineRepository(context);
		configEventRepository = ORMConfig.getInstance(context);
	}

	/**
	 * Example: clients [A, B] were posted as names ["A", "B"], and picking position 1 returns B's
	 * id, which the view passes to login(data, clientId).
	 */
	public String getClientId(int position) {
		return mClients.get(position).getId();
	}

	public MutableLiveData<Boolean> getDismissProgressBar() {
		return dismissProgressBar;
	}

	/**
	 * Read from ORMInfo on every call, so it reflects writes made by InsertEventSelectedUseCase or
	 * UnauthorizedUserHandlerUseCase earlier in the same flow.
	 */
	public String getEventId() {
		return ORMInfo.getInstance(context).getCurrentEvent();
	}

	public MutableLiveData<String> getPassword() {
		return password;
	}

	public MutableLiveData<String> getShowAlert() {
		return showAlert;
	}

	public MutableLiveData<String> getShowProgressBar() {
		return showProgressBarwithMessage;
	}

	public MutableLiveData<ArrayList<String>> getShowSelectClientDialog() {
		return showSelectClientDialog;
	}

	/**
	 * The first attempt has no client id, and a multi-client answer leads to a retry with an id
	 * from getClientId.
	 */
	public void login(UserLoginData data) {
		login(data, null);
	}

	@Override
	public void onChatLoggedKO() {
		getDismissProgressBar().postValue(true);
	}

	@Override
	public void onChatLoggedOK(Context context) {
		getDismissProgressBar().postValue(true);
	}

	@Override
	public void onError(String error) {
        // Only this exact message is handled, and any other error leaves the progress bar showing.
        if(error.equals("You don't have permissions to access this event attendees")) {
            getDismissProgressBar().postValue(true);
            new UnauthorizedUserHandlerUseCase(context, getEventId()).execute();
        }
	}

	public void onLoggingDoneSuccessfull( ) {
		SaveUserOnlineUseCase saveUseOnlineUseCase = new SaveUserOnlineUseCase(this.userOnlineRepository);
		// Both callbacks are empty, so the result of saving the online status never affects the
		// login flow.
		saveUseOnlineUseCase.execute(this.activity, new IRepositoryResponse() {
			@Override
			public void onError(String error) {

			}

			@Override
			public void onResponse(Object response, int requestCode) {

			}
		});
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Read once per response, before any branch changes stored state.
		boolean multiEvent = Preferences.getBoolean("ismultievent", false, context);
		User user = ORMUser.getInstance(context).getUser();

		switch (requestCode) {
			// 18 is the code the login success callback passes in. The event is inserted again
			// before the checks below read getEventId.
			case 18: {
				new InsertEventSelectedUseCase(context, getEventId()).execute();
				Preferences.put("onLoginProcess", true, context);
				FirebaseManager.getInstance().SignToFirebase(MainApplication.getCurrent().getBaseContext(), mListenerChat);

				// Se puede ir directamente al evento
				if (!getEventId().equals("")&&user!=null) {
					getShowProgressBar().postValue(context.getResources().getString(R.string.please_wait));
					ECAttendeesService.handleRequestMyAttendeeAndInsertIfFound(context, getEventId(), this,user.getId(),true);
				} else {
					// No puede ir directamente al evento
					if (getEventId().equals("")&&user!=null) {
						getDismissProgressBar().postValue(true);
						entranceManagementUseCase.execute();
					} else if (multiEvent && getEventId().equals("")&&user==null) {
                        onUserError("Not user on system");
					}
				}

				break;
			}

			case 40: {

				// Marks the user online first, before the event data requests are queued.
				onLoggingDoneSuccessfull();

				CustomStringRequestContext myRegistrationRequest = UserService.getMyRegistrationRequest(context, this, getEventId(), false);

				// The registration request can come back null, so it is queued only when it was
				// built.
				if (myRegistrationRequest != null)
					VolleyConnector.getInstance(context).addToRequestQueue(myRegistrationRequest);

				ECSpeakerService.handleRequestShortList(context, getEventId(), this);
				// The exhibitor and sponsor-category requests go straight onto the queue with a
				// null listener, while speakers and sponsors go through helpers that report back
				// to this class.
				VolleyConnector.getInstance(context).getRequestQueue().add(ExhibitorService.getShortRequest(context, null, getEventId()));
				VolleyConnector.getInstance(context).getRequestQueue().add(SponsorService.getSponsorCategoriesRequest(context, null, getEventId()));
				ECSponsorsService.handleRequestSponsorList(context, getEventId(), this);

				// Closes the progress bar and moves on without waiting for the requests queued
				// above.
				getDismissProgressBar().postValue(true);
				entranceManagementUseCase.execute();

				break;
			}

			case 41: {
                getDismissProgressBar().postValue(true);
                new UnauthorizedUserHandlerUseCase(context, getEventId()).execute();

				break;
			}
		}
	}

	@Override
	public void onTokenGot(String token) {

	}

	public void onUserError(String message) {
		getDismissProgressBar().postValue(true);
        new UnauthorizedUserHandlerUseCase(context, getEventId()).execute();
	}

	/**
	 * Replaces the LiveData instance, so getPassword returns whichever instance was set last.
	 */
	public void setPassword(MutableLiveData<String> password) {
		this.password = password;
	}

	public void login(UserLoginData data, String clientId) {
        // The message is posted before the asynchronous call, so the wait is visible while the
        // remote login runs.
        getShowProgressBar().postValue(context.getResources().getString(R.string.please_wait));
		this.loginUseCase.execute(data.getUsermail(), data.getPassword(), clientId, new LoginUseCase.Callback()
        {
            @Override
            public void onFailure(String message)
            {
                // On a client_id mismatch a new token is requested. Its reply goes to onResponse
                // with the token service's request code, and an error ends the process.
                if (message.contains("Token data 'client_id' does not match required value")) {
                    ECTokenService.handleRequestToken(activity, new VolleyResponseListener() {
                        @Override
                        public void onError(String error) {
                            System.exit(-1);
                        }

                        @Override
                        public void onResponse(Object response, int requestCode) {
                            if (mListener != null)
                                mListener.onResponse(response, requestCode);
                            else
                                System.exit(-1);
                        }
                    });
                } else {
                    // Every other failure closes the progress bar and shows the server message as
                    // an alert.
                    getDismissProgressBar().postValue(true);
                    getShowAlert().postValue(message);
                }
            }

            @Override
            public void onFailureDueToMultipleClient(List<LoginUseCase.Client> clients)
            {
                LoginPasswordViewModel.this.getDismissProgressBar().postValue(true);
                // Clients are stored before the names are posted, so getClientId is ready when the
                // dialog answers.
                LoginPasswordViewModel.this.mClients = clients;

                ArrayList<String> clientNames = new ArrayList<>();
                for (LoginUseCase.Client client : clients)
                    clientNames.add(client.getName());
                getShowSelectClientDialog().postValue(clientNames);
            }

            @Override
            public void onSuccess(UserInfo info)
            {
				// Stores the event before code 18 is dispatched to this instance's onResponse.
				new InsertEventSelectedUseCase(LoginPasswordViewModel.this.context, getEventId()).execute();
                mListener.onResponse(info, 18);
            }
        });
	}
}
