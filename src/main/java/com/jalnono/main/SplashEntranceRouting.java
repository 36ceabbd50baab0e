package com.jalnono.main;

import android.app.Activity;

import com.jalnono.eccore.interfaces.IConfigEventRepository;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.entrance.EntranceManagementUseCase;

/**
 * Starts the entrance decision from the splash, once a token (and, after code 4, the app
 * configuration) is there. requestCode tells where it came from: 0 routing started directly from
 * the splash, 4 after the app configuration arrived.
 */
public class SplashEntranceRouting {

    private final IUserRepository userRepository;
    private final ITermsRepository termsRepository;
    private final IConfigEventRepository configEventRepository;
    private final Activity activity;
    private final int requestCode;

    public SplashEntranceRouting(IUserRepository userRepository, ITermsRepository termsRepository,
                                 IConfigEventRepository configEventRepository, Activity activity, int requestCode) {
        this.userRepository = userRepository;
        this.termsRepository = termsRepository;
        this.configEventRepository = configEventRepository;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void doRouting() {
        new EntranceManagementUseCase(activity, userRepository, termsRepository, configEventRepository).execute();
    }
}
