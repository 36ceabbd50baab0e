package com.jalnono.eccore.interfaces;

/**
 * Result of a repository call: the object with a result code, or an error message.
 */
public interface IRepositoryResponse {

    void onResponse(Object response, int code);

    void onError(String error);
}
