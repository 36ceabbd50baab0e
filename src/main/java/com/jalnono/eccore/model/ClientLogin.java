package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One white-label client the account of a consumed one-time code belongs to:
 * {"client":{"id":"...","name":"...","main_domain":"..."}}.
 */
public class ClientLogin implements Serializable {

    @SerializedName("client")
    Client client;

    public ClientLogin() {
    }

    public ClientLogin(Client client) {
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }
}
