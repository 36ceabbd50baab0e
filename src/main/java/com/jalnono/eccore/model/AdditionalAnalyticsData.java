/*
 * Carries optional extra details for an analytics record. Each constructor fills one group: a file
 * (title, type, url), an rrss pair (type, url), or a StaffMember, leaving the other fields null.
 * The name and photo fields can be set only through their setters.
 */
package com.jalnono.eccore.model;

public class AdditionalAnalyticsData {
    private String file_title, file_type, file_url;
    private String rrss_type, rrss_url;
    private StaffMember staff;
    private String firtName, lastName, photoURL;

    public String getFile_title() {
        return file_title;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFirtName() {
        return firtName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhotoURL() {
        return photoURL;
    }

    public String getRrss_type() {
        return rrss_type;
    }

    public String getRrss_url() {
        return rrss_url;
    }

    public StaffMember getStaff() {
        return staff;
    }

    public void setFile_title(String file_title) {
        this.file_title = file_title;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setFirtName(String firtName) {
        this.firtName = firtName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public void setRrss_type(String rrss_type) {
        this.rrss_type = rrss_type;
    }

    public void setRrss_url(String rrss_url) {
        this.rrss_url = rrss_url;
    }

    public void setStaff(StaffMember staff) {
        this.staff = staff;
    }

    /**
     * File variant; the rrss fields, staff and the name fields stay null.
     */
    public AdditionalAnalyticsData(String file_title, String file_type, String file_url) {
        this.file_title = file_title;
        this.file_type = file_type;
        this.file_url = file_url;
    }

    /**
     * rrss variant; the file fields and staff stay null.
     */
    public AdditionalAnalyticsData(String rrss_type, String rrss_url) {
        this.rrss_type = rrss_type;
        this.rrss_url = rrss_url;
    }

    /**
     * Staff variant; every string field stays null until a setter fills it.
     */
    public AdditionalAnalyticsData(StaffMember staff){
        this.staff = staff;
    }

}
