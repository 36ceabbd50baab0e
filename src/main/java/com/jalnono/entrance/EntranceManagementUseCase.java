/*
 * Drives the entry flow after launch as a chain of asynchronous callbacks. It first asks whether
 * terms must be accepted, then either fetches terms and opens the terms screen, or checks the
 * event's registration configuration and the user's attendee record before routing. Each "no user
 * found" path ends the same way: if the allowed check fails, showAlert clears the event or warns
 * about it, otherwise DoRouting picks the destination. The current event id is read once at
 * construction, so a later event change needs a new instance.
 */
package com.jalnono.entrance;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.database.ORMAttendee;
import com.jalnono.eccore.database.ORMEventRegistrationConfiguration;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IConfigEventRepository;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.interfaces.VolleyResponseListener;
import com.jalnono.eccore.model.EventRegistrationConfiguration;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.eccore.services.ECAttendeesService;
import com.jalnono.eccore.services.ECEventService;
import com.jalnono.eccore.useCases.registration.UseCaseGetEventRegistration;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.events.fragment.IsUserAllowedUseCase;
import com.jalnono.main.R;
import com.jalnono.main.SplashActivity;
import com.jalnono.main.fragment.RoutingManager;
import com.jalnono.terms.domain.FetchTermsUseCase;
import com.jalnono.terms.domain.IsNeededToRequestTermsUseCase;

public class EntranceManagementUseCase {
    private ITermsRepository termsRepository;
    private IUserRepository userRepository;
    private IConfigEventRepository configEventRepository;
    private String eventId;
    private Activity activity;

    private GetAppStatus getAppStatus;
    private GetEventStatus getEventStatus;
    private DoRouting doRouting;
    private DefaultTermRepository defaultTermRepository;

    public EntranceManagementUseCase(Activity activity, IUserRepository userRepository,
                                     ITermsRepository termsRepository, IConfigEventRepository configEventRepository) {
        this.userRepository = userRepository;
        this.termsRepository = termsRepository;
        this.activity = activity;
        getAppStatus = new GetAppStatus(this.userRepository, this.activity);
        getEventStatus = new GetEventStatus(this.userRepository, configEventRepository, this.activity);
        doRouting = new DoRouting(activity);
        defaultTermRepository = new DefaultTermRepository(activity);
        // Captured once; every callback below uses this snapshot, even if the current event
        // changes while requests are in flight.
        eventId = ORMInfo.getInstance(activity).getCurrentEvent();
        this.configEventRepository = configEventRepository;
    }

    /**
     * Builds a new IsUserAllowedUseCase on each call, so the check reruns against the attendee
     * store at that moment rather than reusing an earlier answer.
     */
    private boolean isUserAlowed() {
        return new IsUserAllowedUseCase(ORMAttendee.getInstance(activity), configEventRepository,
                                        userRepository, eventId).execute();
    }

    /**
     * On the splash screen the chosen event is cleared in the info store, in static state and in
     * preferences, and the event list opens with empty arguments. On any other screen a
     * non-cancelable dialog is shown instead.
     */
    private void showAlert(){
        if(activity instanceof SplashActivity){
            // All three stores are cleared, so a later read of the current event from any of them
            // finds none.
            ORMInfo.getInstance(activity).insertCurrentEvent("");
            StaticResources.setEventChoosed("");
            Preferences.put("eventId", "", activity);
            RoutingManager.getInstance().openEmptyActivityAndEventfragment(activity, "", "", "");
        } else {
            // runOnUiThread lets this be called from any thread, since the dialog must be built
            // and shown on the UI thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getResources().getString(com.jalnono.ecstaticresources.R.string.app_name_title))
                            .setMessage(activity.getResources().getString(R.string.user_not_attendee))
                            .setCancelable(false).setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(activity.getResources().getString(R.string.dialog_message_accept), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Only the static choice is reset here; the event id kept in
                                    // ORMInfo and in preferences stays as it was.
                                    StaticResources.setEventChoosed("");
                                    dialog.dismiss();
                                }
                            }).create().show();
                }});
        }
    }

    /**
     * Returns at once. All navigation happens in the callbacks, so callers must not assume routing
     * has started when this returns.
     */
    public void execute() {
        new IsNeededToRequestTermsUseCase(userRepository, termsRepository).execute(new IRepositoryResponse() {
            @Override
            public void onError(String error) {
                // Errors are matched by their exact message text; any other message is ignored and
                // no navigation happens.
                switch (error) {
                    case "no user found":
                        // Boolean.FALSE.equals is true only for a false result, so an allowed user
                        // falls through to DoRouting.
                        if(Boolean.FALSE.equals(isUserAlowed())){
                            showAlert();
                            return;
                        }
                        doRouting.getDestiny();
                        break;

                    case "Action not allowed":
                        // For a denied action, routing goes ahead only when the user has no id; a
                        // user with an id stays on the current screen.
                        if(userRepository.getUser().getId() == null || userRepository.getUser().getId().equals("")){
                            doRouting.getDestiny();
                        }
                        break;
                }
            }
            @Override
            public void onResponse(Object object, int typeCall) {
                // The two typeCall codes are checked independently, so a code matching neither of
                // them does nothing.
                if(typeCall == DefaultTermRepository.CODE_TERMS_PENDING) {
                    // Fetches terms for the snapshot event and the current user id. On success the
                    // terms screen opens; of the errors, only "no user found" is handled.
                    new FetchTermsUseCase(eventId, defaultTermRepository, termsRepository)
                            .execute(activity, userRepository.getUser().getId(), new IRepositoryResponse() {
                                @Override
                                public void onError(String error) {
                                    switch (error) {
                                        case "no user found":
                                            if(Boolean.FALSE.equals(isUserAlowed())){
                                                showAlert();
                                                return;
                                            }
                                            doRouting.getDestiny();
                                            break;
                                    }
                                }
                                @Override
                                public void onResponse(Object object, int typeCall) {
                                    // Stores special status 17 in preferences before opening the
                                    // terms screen for the snapshot event id.
                                    Preferences.put("specialStatus", 17, activity);
                                    RoutingManager.getInstance().openTermAndConditionActivity(activity, eventId);
                                }
                            });
                }
                if(typeCall == DefaultTermRepository.CODE_NO_TERMS_PENDING) {

                    // With no current event there is no registration to check, so routing goes
                    // straight to DoRouting.
                    if("".equals(eventId)){
                        doRouting.getDestiny();
                        return;
                    }

                    // Requests the user's event registrations. The response object itself is
                    // ignored, and the next step reads the registration configuration for eventId
                    // from its local repository.
                    ECEventService.handleRequestEventRegistrationList(activity, userRepository.getUser().getId(),
                            new VolleyResponseListener() {
                                @Override
                                public void onError(String error) {
                                    switch (error) {
                                        case "no user found":
                                            if(Boolean.FALSE.equals(isUserAlowed())){
                                                showAlert();
                                                return;
                                            }
                                            doRouting.getDestiny();
                                            break;
                                    }
                                }

                                @Override
                                public void onResponse(Object object, int typeCall) {
                                    ORMEventRegistrationConfiguration eventRegistrationRepository = new ORMEventRegistrationConfiguration(activity);
                                    new UseCaseGetEventRegistration(eventId, eventRegistrationRepository)
                                            .execute(new IRepositoryResponse() {
                                                @Override
                                                public void onResponse(Object object, int typeCall) {
                                                    // A missing registration configuration is handled
                                                    // like an ordinary entry: the allowed check first,
                                                    // then routing.
                                                    if(object == null){
                                                        if(Boolean.FALSE.equals(isUserAlowed())){
                                                            showAlert();
                                                            return;
                                                        }
                                                        doRouting.getDestiny();
                                                        return;
                                                    }
                                                    // The registration form takes priority. Otherwise
                                                    // the attendee record is requested only when a user
                                                    // exists, and with no user and no form nothing
                                                    // opens.
                                                    if(((EventRegistrationConfiguration)object).hasToShowRegistrationForm()) {
                                                        RoutingManager.getInstance().openRegistrationActivity(activity);
                                                    } else if(userRepository.getUser() != null) {
                                                        // Requests this user's attendee record for the
                                                        // snapshot event; both callbacks then rerun the
                                                        // allowed check before routing.
                                                        ECAttendeesService.handleRequestMyAttendeeAndInsertIfFound(activity, eventId,
                                                                new VolleyResponseListener() {
                                                                    @Override
                                                                    public void onError(String error) {
                                                                        // Unlike the other error handlers, any error message
                                                                        // ends up here, not just "no user found".
                                                                        if(Boolean.FALSE.equals(isUserAlowed())){
                                                                            showAlert();
                                                                            return;
                                                                        }
                                                                        doRouting.getDestiny();
                                                                    }

                                                                    @Override
                                                                    public void onResponse(Object object, int typeCall) {
                                                                        // The check runs only after the attendee request has
                                                                        // returned, not before it.
                                                                        if(Boolean.FALSE.equals(isUserAlowed())){
                                                                            showAlert();
                                                                            return;
                                                                        }
                                                                        // An allowed user goes straight to the banner flow
                                                                        // rather than through DoRouting.
                                                                        new FullBannerRoutingEntranceUseCase(activity, userRepository).execute();
                                                                    }
                                                                }, userRepository.getUser().getId(), true);
                                                    }
                                                }

                                                @Override
                                                public void onError(String error) {
                                                    switch (error) {
                                                        case "no user found":
                                                            if(Boolean.FALSE.equals(isUserAlowed())){
                                                                showAlert();
                                                                return;
                                                            }
                                                            doRouting.getDestiny();
                                                            break;
                                                    }
                                                }
                                            });
                                }
                            });
                }
            }
        });
    }
}
