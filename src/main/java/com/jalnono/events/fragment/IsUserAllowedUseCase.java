/*
 * Decides whether the stored user may enter a given event, based on that event's config, whether
 * it is private and the attendee check. A missing event id or config means not allowed.
 */
package com.jalnono.events.fragment;

import com.jalnono.eccore.database.IAttendeeRepository;
import com.jalnono.eccore.interfaces.IConfigEventRepository;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.Attendee;

public class IsUserAllowedUseCase {
    private IAttendeeRepository<Attendee> attendeeRepository;
    private IUserRepository userRepository;
    private IConfigEventRepository configEventRepository;
    private String eventId;

    public IsUserAllowedUseCase(IAttendeeRepository<Attendee> attendeeRepository,
                                IConfigEventRepository configEventRepository,
                                IUserRepository userRepository, String eventId) {
        this.attendeeRepository = attendeeRepository;
        this.userRepository = userRepository;
        this.configEventRepository = configEventRepository;
        this.eventId = eventId;
    }

    /**
     * A private flag that is not TRUE is treated as public. For example, a null isEventPrivate
     * matches none of the checks and reaches the final true. A private event with a stored user
     * returns false only when isUserAttendee is exactly FALSE, so a null answer also allows entry.
     * The config is looked up again for each check.
     */
    public boolean execute() {
        if(eventId==null || eventId.equals("")){
            return false;
        }
        if(configEventRepository.getConfigFromRepository(eventId) == null){
            return false;
        }
        if (Boolean.FALSE.equals(configEventRepository.getConfigFromRepository(eventId).isEventPrivate())) {
            return true;
        }
        if (Boolean.TRUE.equals(configEventRepository.getConfigFromRepository(eventId).isEventPrivate()) &&
                userRepository.getUser() == null) {
            return false;
        }
        if (userRepository.getUser() != null &&
                Boolean.TRUE.equals(configEventRepository.getConfigFromRepository(eventId).isEventPrivate()) &&
                Boolean.FALSE.equals(attendeeRepository.isUserAttendee(userRepository.getUser().getId(), eventId))
        ) {
            return false;
        }
        return true;
    }
}
