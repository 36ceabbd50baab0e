package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Login error "Multiple clients": the user exists in several white-label clients and has to
 * pick one. The body carries them under "clients".
 */
public class MulticlientError extends ECError {

    @SerializedName("clients")
    ArrayList<Client> clients;

    public MulticlientError() {
    }

    /**
     * Never null: no "clients" key gives an empty list.
     */
    public ArrayList<Client> getClients() {
        if (clients == null)
            clients = new ArrayList<>();
        return clients;
    }

    public void setClients(ArrayList<Client> clients) {
        this.clients = clients;
    }

    public static class Client {
        @SerializedName("id")
        String id;
        @SerializedName("name")
        String name;

        public Client() {
        }

        public Client(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
