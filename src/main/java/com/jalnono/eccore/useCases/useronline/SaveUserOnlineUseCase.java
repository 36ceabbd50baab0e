package com.jalnono.eccore.useCases.useronline;

import android.content.Context;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.repositories.FirebaseUserOnlineRepository;

/**
 * Marks the logged user online (app in the foreground, or just logged in).
 */
public class SaveUserOnlineUseCase {

    private final FirebaseUserOnlineRepository repository;

    public SaveUserOnlineUseCase(FirebaseUserOnlineRepository repository) {
        this.repository = repository;
    }

    public void execute(Context context, IRepositoryResponse response) {
        repository.saveUserOnline(context, response);
    }
}
