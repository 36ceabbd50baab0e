package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A white-label client of the platform: its id, its name and the domain its app and web pages
 * are served from (stored as preference "client_wl" at login).
 * The app configuration (apps/163, ClientRequest) answers the same object together with the app
 * settings of ConfigApp (events, colours, private app) and the version the app requires.
 */
public class Client extends ConfigApp implements Serializable {

    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;
    @SerializedName("main_domain")
    String main_domain;
    @SerializedName("app_version")
    VersionRequiredInfo appVersion;

    public Client() {
    }

    public Client(String id, String name, String main_domain) {
        this.id = id;
        this.name = name;
        this.main_domain = main_domain;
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

    public String getMain_domain() {
        return main_domain;
    }

    public void setMain_domain(String main_domain) {
        this.main_domain = main_domain;
    }

    /**
     * Version the app requires (null when the configuration sets none).
     */
    public VersionRequiredInfo getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(VersionRequiredInfo appVersion) {
        this.appVersion = appVersion;
    }
}
