/*
 * Registers an attendee on a session for one event. A session that is not registrable is rejected
 * locally; otherwise the request goes to the schedule repository, and its callbacks are forwarded
 * unchanged to the caller's listener.
 */
package com.jalnono.eccore.useCases.sessionregister;

import android.content.Context;

import com.jalnono.eccore.R;
import com.jalnono.eccore.interfaces.IECRepositoryResponse;
import com.jalnono.eccore.interfaces.IScheduleRepository;
import com.jalnono.eccore.model.JsonAPIError;
import com.jalnono.eccore.model.Session;

public class UseCaseSaveRegisterSession {

    /**
     * These fields are set once in the constructor. The event id is sent with every registration
     * this instance makes.
     */
    private IScheduleRepository sourceRepository;
    /**
     * The context is used only to look up the session_full message.
     */
    private Context context;
    private String eventId;

    public UseCaseSaveRegisterSession(Context context, String eventId, IScheduleRepository sourceRepository){

        this.sourceRepository = sourceRepository;
        this.eventId = eventId;
        this.context = context;

    }

    /**
     * A session that is not registrable is rejected with the session_full message, and the
     * repository is not called. Responses, JsonAPIError failures and string errors are passed to
     * the caller.
     */
    public void execute(Session session, String attendeeId,IECRepositoryResponse listener){



        if(!session.isRegistrable()){
            listener.onError(context.getResources().getString(R.string.session_full));
            return;
        }

        // The wrapper forwards each callback type separately, so string errors and JsonAPIError
        // failures reach the caller as the same overloads.
        this.sourceRepository.doRegistrerOnSession(session, this.eventId , attendeeId, new IECRepositoryResponse() {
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
                listener.onError(error);
            }
        });
    }


}
