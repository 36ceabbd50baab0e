/*
 * Logs a user in with user name and password against a remote repository. On success it saves the
 * returned user info locally before reporting back. Failures split in two: a multi-client error
 * becomes a list of id and name clients for the caller to choose from, and any other error becomes
 * its message string. All results reach the caller through LoginUseCase.Callback.
 */
package com.jalnono.login.useCases;

import com.jalnono.eccore.interfaces.IListDTO;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.MulticlientError;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;
import com.jalnono.main.login.LoginUseCase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LoginOnlyPassUseCase
{
    private final IUserRepository<User> remoteRepository;
    private final IUserRepository<User> localRepository;

    public LoginOnlyPassUseCase
            (
                    IUserRepository<User> remoteRepository,
                    IUserRepository<User> localRepository
            )
    {
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
    }

    public void execute(String user, String pass, String clientId, LoginUseCase.Callback callback)
    {
        // The clientId is passed through unchanged, and the view model sends null on its first
        // attempt.
        this.remoteRepository.loginWithPass(user, pass, clientId, new IUserRepository.LoginCallback() {
            @Override
            public void onFailure(ECError error) {
                // Each server client is copied into a LoginUseCase.Client in the same order. An
                // empty list is passed on as it is.
                if (error instanceof MulticlientError) {
                    MulticlientError multiClientError = (MulticlientError) error;
                    List<LoginUseCase.Client> clients = new ArrayList<>();
                    for (MulticlientError.Client client : multiClientError.getClients())
                        clients.add(new LoginUseCase.Client(client.getId(), client.getName()));
                    callback.onFailureDueToMultipleClient(clients);
                } else {
                    callback.onFailure(error.getMsg());
                }
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // The caller sees success only after the local save reports back. A save error is
                // reported through onFailure with the save message instead.
                LoginOnlyPassUseCase.this.localRepository.saveUser(userInfo, new IRepositoryResponse() {
                    @Override
                    public void onError(String errMsg) {
                        callback.onFailure(errMsg);
                    }

                    @Override
                    public void onResponse(Object object, int code) {
                        callback.onSuccess(userInfo);
                    }
                });
            }
        });
    }

    /**
     * Declares the same three callbacks as LoginUseCase.Callback, which is the type execute
     * actually takes.
     */
    public interface Callback
    {
        void onFailure(String error);
        void onFailureDueToMultipleClient(List<LoginUseCase.Client> clients);
        void onSuccess(UserInfo user);
    }

    /**
     * An immutable, serializable pair of client id and display name.
     */
    public static final class Client implements Serializable {

        private final String id;
        private final String name;

        public Client(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Wraps a client list for the IListDTO interface. getListOfObjects returns that list whatever
     * class is asked for, getHashOfObjects returns null, and the list is set through setAttendees.
     */
    public static class ListClientDTO implements Serializable, IListDTO {

        ArrayList<LoginUseCase.Client> clients;

        public ArrayList<LoginUseCase.Client> getClients() {
            return clients;
        }

        @Override
        public HashMap getHashOfObjects(Class aClass) {
            return null;
        }

        @Override
        public ArrayList getListOfObjects(Class aClass) {
            return getClients();
        }

        public void setAttendees(ArrayList<LoginUseCase.Client> clients) {
            this.clients = clients;
        }
    }
}
