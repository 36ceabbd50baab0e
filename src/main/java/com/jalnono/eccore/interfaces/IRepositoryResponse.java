package com.jalnono.eccore.interfaces;

/**
 * Result of a repository call: the object with a result code, or an error message. The same
 * contract as a service call's, so one listener can be handed to both.
 */
public interface IRepositoryResponse extends VolleyResponseListener {

    void onResponse(Object response, int code);

    void onError(String error);
}
