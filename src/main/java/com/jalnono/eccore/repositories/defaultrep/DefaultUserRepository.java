package com.jalnono.eccore.repositories.defaultrep;

import android.content.Context;

import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.eccore.services.ECUserService;

import java.util.ArrayList;

/**
 * The remote side of the user: logging in through the API. The logged user itself is kept by
 * ORMUser (the local repository), which answers the reads here.
 */
public class DefaultUserRepository implements IUserRepository<User> {

    private final Context context;

    public DefaultUserRepository(Context context) {
        this.context = context;
    }

    /**
     * users/login with user, password and, when the user picked one, the client id (the third
     * argument). An account in several clients answers a MulticlientError to onFailure.
     */
    @Override
    public void loginWithPass(String username, String password, String clientId, final LoginCallback callback) {
        ECUserService.handleRequestLogin(context, username, password, clientId, toListener(callback));
    }

    /**
     * users/loginPasswordSingleClient with the same arguments as loginWithPass.
     */
    @Override
    public void login(String username, String password, String clientId, final LoginCallback callback) {
        ECUserService.handleRequestSingleLogin(context, username, password, clientId, toListener(callback));
    }

    private ECUserService.Listener toListener(final LoginCallback callback) {
        return new ECUserService.Listener() {
            @Override
            public void onLoginFailure(ECError error) {
                callback.onFailure(error);
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                callback.onSuccess(userInfo);
            }
        };
    }

    /**
     * Stores the logged user through ORMUser.
     */
    @Override
    public void saveUser(UserInfo userInfo, IRepositoryResponse callback) {
        ORMUser.getInstance(context).saveUser(userInfo, callback);
    }

    @Override
    public User getUser(IRepositoryResponse callback) {
        return getUser();
    }

    @Override
    public User getUser() {
        return ORMUser.getInstance(context).getUser();
    }

    @Override
    public void saveList(ArrayList<User> list, IRepositoryResponse response) {
    }

    @Override
    public void getObjectById(String id, IRepositoryResponse response) {
    }

    @Override
    public void getList(String id, IRepositoryResponse response) {
    }

    @Override
    public void getListBySearchword(String searchword, IRepositoryResponse response) {
    }

    @Override
    public void getListBySearchwordAndEventid(String searchword, String eventId, IRepositoryResponse response) {
    }
}
