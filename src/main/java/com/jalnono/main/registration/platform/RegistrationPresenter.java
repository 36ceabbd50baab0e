/*
 * Drives RegistrationView setup. OnViewCreated configures the action bar, web client and progress
 * dialog, shows the dialog, then loads the event's registration form; OnMenuCreated wires the menu
 * buttons.
 */
package com.jalnono.main.registration.platform;

import android.content.Context;

import com.jalnono.eccore.database.IAttendeeRepository;

public class RegistrationPresenter {
    RegistrationView view;
    IAttendeeRepository attendeeRepository;
    Context context;
    String eventId;

    public RegistrationPresenter(String eventId,RegistrationView view, IAttendeeRepository attendeeRepository, Context context) {
        this.view = view;
        this.attendeeRepository = attendeeRepository;
        this.context = context;
        this.eventId = eventId;
    }

    public void OnMenuCreated(){
        view.setUpMenuButtons();
    }

    public void OnViewCreated(){
        view.setUpActionBar();
        view.setUpWebClient();
        view.setUpProgressBar();
        // The dialog is shown before loading so the page-finish callback can close it; a null
        // eventId appears as "null" in the path.
        view.showProgressBar();
        String url = String.format("https://unfccc.jalnono.com/api/v2/events/%s/registration_form", eventId);
        view.loadUrlOnWebview(url);
    }

}
