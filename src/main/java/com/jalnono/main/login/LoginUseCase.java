package com.jalnono.main.login;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.MulticlientError;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Password login: logs in remotely, then stores the user locally. Success is reported only after
 * the local save answers; an account in several clients is reported with the clients to choose
 * from.
 */
public final class LoginUseCase {
    private final IUserRepository<User> remoteRepository;
    private final IUserRepository<User> localRepository;

    public LoginUseCase(IUserRepository<User> remoteRepository, IUserRepository<User> localRepository) {
        this.remoteRepository = remoteRepository;
        this.localRepository = localRepository;
    }

    /**
     * clientId may be null; after a multiple-client failure the caller retries with the id the
     * user picked.
     */
    public void execute(String user, String pass, String clientId, final Callback callback) {
        this.remoteRepository.loginWithPass(user, pass, clientId, new IUserRepository.LoginCallback() {
            @Override
            public void onFailure(ECError error) {
                if (error instanceof MulticlientError) {
                    List<Client> clients = new ArrayList<>();
                    for (MulticlientError.Client client : ((MulticlientError) error).getClients())
                        clients.add(new Client(client.getId(), client.getName()));
                    callback.onFailureDueToMultipleClient(clients);
                } else {
                    callback.onFailure(error != null ? error.getMsg() : "");
                }
            }

            @Override
            public void onSuccess(final UserInfo userInfo) {
                localRepository.saveUser(userInfo, new IRepositoryResponse() {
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

    public interface Callback {
        void onFailure(String error);

        void onFailureDueToMultipleClient(List<LoginUseCase.Client> clients);

        void onSuccess(UserInfo user);
    }

    /**
     * A client the account belongs to: its id (sent back as client_id) and the name shown.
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
}
