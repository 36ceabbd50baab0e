/*
 * Routes entry for the event stored in preferences, based on its privacy flag and on whether a
 * user is stored. A private event with no user opens login, and every other combination opens the
 * main menu. The event id and the user are read at construction, while the event configuration is
 * read on each execute.
 */
package com.jalnono.entrance;

import android.app.Activity;

import com.jalnono.eccore.database.ORMConfig;
import com.jalnono.eccore.interfaces.IConfigEventRepository;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.EventConfig;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;
import com.jalnono.eccore.utilities.Preferences;
import com.jalnono.main.fragment.RoutingManager;

public class EventRoutingEntranceUseCase {
    private ITermsRepository termsRepository;
    private IUserRepository userRepository;
    private String eventId;
    private Activity activity;
    private User user;

    private GetAppStatus getAppStatus;
    private GetEventStatus getEventStatus;
    private DoRouting doRouting;
    private DefaultTermRepository defaultTermRepository;
    FullBannerRoutingEntranceUseCase fullBannerRouting;

    /**
     * Code for the privacy and user combination: 0 public with user, 1 public without, 2 private
     * with user, 3 private without.
     */
    private int userOnEvent;

    public EventRoutingEntranceUseCase(Activity activity, IUserRepository userRepository,
                                       IConfigEventRepository configEventRepository) {
        fullBannerRouting = new FullBannerRoutingEntranceUseCase(activity, userRepository);
        this.userRepository = userRepository;
        this.termsRepository = termsRepository;
        this.activity = activity;
        getAppStatus = new GetAppStatus(this.userRepository, this.activity);
        getEventStatus = new GetEventStatus(this.userRepository, configEventRepository, this.activity);
        doRouting = new DoRouting(activity);
        defaultTermRepository = new DefaultTermRepository(activity);
        eventId = Preferences.getString("eventId", "", activity);
        user = userRepository.getUser();
    }

    public void execute() {
        // Looked up by the id read in the constructor, so a later change to the stored event id is
        // not seen by this instance.
        EventConfig eventConfig =  ORMConfig.getInstance(activity).getConfigFromEvent(eventId);

        // The four checks cover every combination of the two conditions, so exactly one of them
        // assigns userOnEvent.
        if(!eventConfig.isEventPrivate() && user == null){
            userOnEvent = 1;
        }
        if(!eventConfig.isEventPrivate() && user != null){
            userOnEvent = 0;
        }
        if(eventConfig.isEventPrivate() && user != null){
            userOnEvent = 2;
        }
        if(eventConfig.isEventPrivate() && user == null){
            userOnEvent = 3;
        }

        // Cases 0 to 2 all open the main menu; only case 3 sends the user to login.
        switch (userOnEvent){
            case 0:
                RoutingManager.getInstance().openMainMenuActivity(activity);
                break;

            case 1:
                RoutingManager.getInstance().openMainMenuActivity(activity);
                break;

            case 2:
                RoutingManager.getInstance().openMainMenuActivity(activity);
                break;

            case 3:
                RoutingManager.getInstance().openMainActivityAndLogin(activity);
                break;
        }
    }
}
