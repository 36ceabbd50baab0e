package com.jalnono.eccore.DTO;

import com.google.gson.annotations.SerializedName;
import com.jalnono.eccore.model.ClientLogin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of users/consume_otp: the token that users/login_otp takes in exchange for the user, and
 * the clients the account may log in to, e.g. {"auth_token":"...","clients":[{"client":{...}}]}.
 * Serializable, because the client chooser gets it in its arguments.
 */
public class ListClientLoginDTO implements Serializable {

    @SerializedName("auth_token")
    String auth_token;
    @SerializedName("clients")
    ArrayList<ClientLogin> clients;

    public ListClientLoginDTO() {
    }

    public ListClientLoginDTO(String auth_token, ArrayList<ClientLogin> clients) {
        this.auth_token = auth_token;
        this.clients = clients;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public ArrayList<ClientLogin> getClients() {
        return clients;
    }

    public void setClients(ArrayList<ClientLogin> clients) {
        this.clients = clients;
    }
}
