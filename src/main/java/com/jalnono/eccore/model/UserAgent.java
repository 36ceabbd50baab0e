/*
 * Plain pair of strings, os and appVersion, with a no-argument constructor and setters for filling
 * it piecewise; neither value is validated or formatted here.
 */
package com.jalnono.eccore.model;

/**
 * Operating system and app version that go with an analytics action.
 */
public class UserAgent {

    private String os;
    private String appVersion;

    public UserAgent() {
    }

    public UserAgent(String os, String appVersion) {
        this.os = os;
        this.appVersion = appVersion;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
