package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.UserInfo;

/**
 * User-specific operations on top of the generic repository contract.
 */
public interface IUserRepository<T> extends IRepository<T> {

    /**
     * Initiates user login.
     * @param username User name
     * @param password User password
     * @param device_id Device identifier
     * @param callback {@link com.jalnono.eccore.interfaces.IUserRepository.LoginCallback}
     */

    void loginWithPass(String username, String password, String device_id, final LoginCallback callback);
    /**
     * Takes the same arguments and the same callback type as loginWithPass.
     */
    void login(String username, String password, String device_id, final LoginCallback callback);


    /**
     * Saves user data.
     * @param userInfo {@link com.jalnono.eccore.model.UserInfo}
     * @param callback {@link com.jalnono.eccore.interfaces.IRepositoryResponse}
     */

    void saveUser(UserInfo userInfo, IRepositoryResponse callback);


    /**
     * Retrieves user data.
     * @param callback {@link com.jalnono.eccore.interfaces.IRepositoryResponse}
     */

    User getUser(IRepositoryResponse callback);


    /**
     * Retrieves user data.
     */

    User getUser();


    /**
     * Receives the outcome of a login call: user data on success, or an ECError on failure.
     */
    public interface LoginCallback {
        /**
         *
         * @param userInfo {@link com.jalnono.eccore.model.UserInfo}
         */
        void onSuccess(UserInfo userInfo);

        /**
         *
         * @param error {@link com.jalnono.eccore.model.ECError}
         */
        void onFailure(ECError error);

    }

}
