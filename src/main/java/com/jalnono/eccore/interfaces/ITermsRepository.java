package com.jalnono.eccore.interfaces;

/**
 * Terms the user has to accept.
 */
public interface ITermsRepository<T> {

    /**
     * Answers code 49 when the user has terms pending, 50 when not; the error "no user found"
     * when no user is logged.
     */
    void isAnyPendingTerm(IRepositoryResponse response, IUserRepository userRepository);

    /**
     * Answers the known terms of the event and type as an ArrayList.
     */
    void getListByType(String eventId, String type, IRepositoryResponse response);
}
