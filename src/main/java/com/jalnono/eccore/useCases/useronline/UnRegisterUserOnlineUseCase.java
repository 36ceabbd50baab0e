/*
 * Counterpart of SaveUserOnlineUseCase: both take a Context and a response and forward them to the
 * same online-users repository, one to save the user online, this one to remove him.
 */
package com.jalnono.eccore.useCases.useronline;

import android.content.Context;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;

/**
 * Marks the logged user offline (app gone to the background).
 */
public class UnRegisterUserOnlineUseCase {

    private final FirebaseUserOnlineRepository repository;

    public UnRegisterUserOnlineUseCase(FirebaseUserOnlineRepository repository) {
        this.repository = repository;
    }

    public void execute(Context context, IRepositoryResponse response) {
        repository.removeUserOnline(context, response);
    }
}
