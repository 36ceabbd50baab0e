/*
 * Lets a caller get a GsonGETRequest without knowing how it is built.
 */
package com.jalnono.eccore.interfaces;

import com.jalnono.eccore.connector.GsonGETRequest;

/**
 * A request factory.
 */
public interface IRequest {

    GsonGETRequest getRequest();
}
