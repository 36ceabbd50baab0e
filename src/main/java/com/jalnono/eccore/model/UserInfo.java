package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login and user calls: the user, the client it belongs to, the client uuid (root
 * key of the client's Firebase data) and a custom token to sign in to Firebase.
 */
public class UserInfo {

    @SerializedName("user")
    User user;
    @SerializedName("client")
    Client client;
    @SerializedName("client_uuid")
    String clientUuid;
    @SerializedName("firebase_token")
    String firebaseToken;

    public UserInfo() {
    }

    public UserInfo(User user, Client client, String clientUuid, String firebaseToken) {
        this.user = user;
        this.client = client;
        this.clientUuid = clientUuid;
        this.firebaseToken = firebaseToken;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
