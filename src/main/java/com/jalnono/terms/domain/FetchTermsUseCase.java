package com.jalnono.terms.domain;

import android.app.Activity;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.model.Term;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;

import java.util.ArrayList;

/**
 * Fetches the terms of the user from the API and keeps them, so the terms screen reads the ones of
 * the event. The response gets the list; errors pass on as they come ("no user found" when there
 * is no user id).
 */
public class FetchTermsUseCase {

    private String eventId;
    private DefaultTermRepository remoteRepository;
    private ITermsRepository<Term> localRepository;

    public FetchTermsUseCase(String eventId, DefaultTermRepository remoteRepository, ITermsRepository<Term> localRepository) {
        this.eventId = eventId;
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
    }

    public void execute(Activity activity, String userId, final IRepositoryResponse response) {
        remoteRepository.getTermsList(userId, new IRepositoryResponse() {
            @Override
            public void onResponse(Object object, int typeCall) {
                if (localRepository instanceof DefaultTermRepository && localRepository != remoteRepository) {
                    ((DefaultTermRepository) localRepository).saveList((ArrayList<Term>) object);
                }
                // Answers the known terms of the event, all types.
                (localRepository != null ? localRepository : remoteRepository).getListByType(eventId, "", response);
            }

            @Override
            public void onError(String error) {
                response.onError(error);
            }
        });
    }
}
