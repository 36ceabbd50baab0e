/*
 * Unregisters an attendee from a session through the schedule repository. Successes and string
 * errors pass through unchanged, but structured API errors are reduced to a message string before
 * reaching the caller.
 */
package com.jalnono.eccore.useCases.sessionregister;

import com.jalnono.eccore.interfaces.IECRepositoryResponse;
import com.jalnono.eccore.interfaces.IScheduleRepository;
import com.jalnono.eccore.model.JsonAPIError;
import com.jalnono.eccore.model.JsonAPIErrorDetail;
import com.jalnono.eccore.model.Session;

public class UseCaseSaveUnRegisterSession {

    private IScheduleRepository sourceRepository;
    private String eventId;

    public UseCaseSaveUnRegisterSession(String eventId, IScheduleRepository sourceRepository){


        this.sourceRepository = sourceRepository;
        this.eventId = eventId;

    }

    /**
     * No local check is made here; whether the session can be left is decided by the repository.
     */
    public void execute(Session session, String attendeeId,IECRepositoryResponse listener){




        this.sourceRepository.doUnRegisrerOnSession(session, this.eventId , attendeeId, new IECRepositoryResponse() {
            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onResponse(Object object, int codeRequest) {
                listener.onResponse(object,codeRequest);
            }

            @Override
            public void onError(JsonAPIError error) {
                // Only the first entry's detail text reaches the caller. The cast and get(0)
                // expect the error list to hold at least one JsonAPIErrorDetail, and the caller
                // never receives the JsonAPIError overload from this use case.
                JsonAPIErrorDetail errModel = (JsonAPIErrorDetail) error.getError().get(0);
                listener.onError(errModel.getDetail());
            }
        });
    }


}
