/*
 * Checks whether the stored user is an attendee of the current event, reading that event from
 * ORMInfo on each call and asking the attendee repository.
 */
package com.jalnono.entrance;

import android.content.Context;

import com.jalnono.eccore.database.IAttendeeRepository;
import com.jalnono.eccore.database.ORMInfo;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.User;

public class IsUserAttendee {
    private IUserRepository userRepository;
    private IAttendeeRepository attendeeRepository;
    private Context context;
    private String eventId;

    public IsUserAttendee(IUserRepository userRepository, IAttendeeRepository attendeeRepository, Context context) {
        this.userRepository = userRepository;
        this.attendeeRepository = attendeeRepository;
        this.context = context;
    }

    public boolean execute() {
        eventId = ORMInfo.getInstance(context).getCurrentEvent();
        User user = userRepository.getUser();
        // A missing user or event id, and an empty or "-1" id, all return false without querying
        // the repository.
        if(user == null || eventId == null) {
            return false;
        }
        if(eventId.equals("") || eventId.equals("-1")) {
            return false;
        }
        return attendeeRepository.isUserAttendee(user.getId(), eventId);
    }
}
