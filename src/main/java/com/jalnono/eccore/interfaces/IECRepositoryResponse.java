package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.model.JsonAPIError;

/**
 * Repository result that can also carry the API's error list.
 */
public interface IECRepositoryResponse {

    void onResponse(Object response, int code);

    void onError(String error);

    void onError(JsonAPIError error);
}
