package com.jalnono.entrance;

import android.content.Context;

import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.User;

/**
 * Whether a user is logged on the app: a user is stored and has an id.
 */
public class IsUserLoggedOnApp {

    private final IUserRepository userRepository;
    private final Context context;

    public IsUserLoggedOnApp(IUserRepository userRepository, Context context) {
        this.userRepository = userRepository;
        this.context = context;
    }

    public boolean execute() {
        final User user = userRepository.getUser();
        return user != null && user.getId() != null && !user.getId().isEmpty() && !user.getId().equals("-1");
    }
}
