/*
 * Holds one user profile as read by Gson from the JSON keys named in the SerializedName
 * annotations, plus a few fields with no annotation (clientUuid, qr, eventLoggedIn, delegateType,
 * ticketId) that are set through the constructor or setters. Getters prepare missing values for
 * display. Several return an empty string instead of null through isNotNull, link getters pass
 * through nonullLink from BaseModel, and the photo getter builds an absolute URL. The access token
 * is not held here; getUser_token reads it from the token store on each call.
 */
package com.jalnono.eccore.model;

import android.content.Context;

import com.jalnono.eccore.base.BaseModel;
import com.jalnono.eccore.database.ORMToken;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User extends BaseModel implements Serializable{

    /**
     * Has no SerializedName annotation, unlike the profile fields, and is filled through
     * setClientUuid.
     */
    String clientUuid;
    @SerializedName("id")
    String id;
    @SerializedName("username")
    String username;
    @SerializedName("email")
    String email;
    @SerializedName("forgotten_password_time")
    String forgotten_password_time;
    @SerializedName("created_on")
    String created_on;
    @SerializedName("last_login")
    String last_login;
    @SerializedName("active")
    String active;
    @SerializedName("linkedin_id")
    String linkedin_id;
    @SerializedName("twitter_id")
    String twitter_id;
    @SerializedName("moderate")
    String moderate;
    @SerializedName("user_alias")
    String user_alias;
    @SerializedName("first_name")
    String first_name;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("role")
    String role;
    @SerializedName("company")
    String company;
    @SerializedName("linkedin_url")
    String linkedin_url;
    @SerializedName("twitter_user")
    String twitter_user;
    @SerializedName("public_account")
    String public_account;
    @SerializedName("facebook_url")
    String facebook_url;
    @SerializedName("googleplus_url")
    String googleplus_url;
    @SerializedName("site_url")
    String site_url;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("motto")
    String motto;
    @SerializedName("longitude")
    String longitude;
    @SerializedName("latitude")
    String latitude;
    @SerializedName("long_bio")
    String long_bio;
    /**
     * qr and the fields after phone carry no SerializedName annotation, so they are normally
     * filled by the long constructor or by setters.
     */
    String qr;
    @SerializedName("phone")
    String phone;
    String eventLoggedIn;

    String delegateType;
    String ticketId;

    /**
     * Builds a user known only by id. Every other field stays null, so the defaulting getters
     * return empty strings or the base photo address.
     */
    public User(String id) {
        this.id = id;
    }

    /**
     * Copies each argument into its field. The last two arguments are ticketId then delegateType,
     * the reverse of the field order, so positional callers must follow this parameter list.
     */
    public User(String id, String username, String email, String forgotten_password_time, String created_on, String last_login, String active, String linkedin_id, String twitter_id, String moderate, String user_alias, String first_name, String last_name, String role, String company, String linkedin_url, String twitter_user, String public_account, String facebook_url, String googleplus_url, String site_url, String photo_url, String motto, String longitude, String latitude, String long_bio, String current_location, String qr, String phone, String eventLoggedIn, String ticketId, String delegateType) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.forgotten_password_time = forgotten_password_time;
        this.created_on = created_on;
        this.last_login = last_login;
        this.active = active;
        this.linkedin_id = linkedin_id;
        this.twitter_id = twitter_id;
        this.moderate = moderate;
        this.user_alias = user_alias;
        this.first_name = first_name;
        this.last_name = last_name;
        this.role = role;
        this.company = company;
        this.linkedin_url = linkedin_url;
        this.twitter_user = twitter_user;
        this.public_account = public_account;
        this.facebook_url = facebook_url;
        this.googleplus_url = googleplus_url;
        this.site_url = site_url;
        this.photo_url = photo_url;
        this.motto = motto;
        this.longitude = longitude;
        this.latitude = latitude;
        this.long_bio = long_bio;
        this.qr = qr;
        this.phone = phone;
        this.eventLoggedIn = eventLoggedIn;
        this.delegateType = delegateType;
        this.ticketId = ticketId;

    }

    public String getActive() {
        return active;
    }

    public String getClientUuid() {
        return clientUuid;
    }

    /**
     * A missing company becomes an empty string so display code needs no null check. Latitude,
     * longitude and role follow the same rule.
     */
    public String getCompany() {
       if (company == null){
            return "";
        }
        return company;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getDelegateType() {
        return delegateType;
    }

    /**
     * isNotNull maps null to an empty string. Email, id, username, last login and
     * forgotten-password time are therefore never returned as null, unlike first and last name.
     */
    public String getEmail() {
        return isNotNull(email);
    }

    /**
     * Passed through BaseModel's nonullLink, as are the Google+, LinkedIn and Twitter link
     * getters.
     */
    public String getFacebook_url() {
        return nonullLink(facebook_url);
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getForgotten_password_time() {
        return isNotNull(forgotten_password_time);
    }

    public String getGoogleplus_url() {
        return nonullLink(googleplus_url);
    }

    public String getId() {
        return isNotNull(id);
    }

    /**
     * Takes the first character of the trimmed first name, then of the trimmed last name, and
     * skips a part that is null or blank. For " ana " and "Ruiz" the result is "aR". With both
     * names missing it is an empty string.
     */
    public String getInitials() {
        String initials = "";
        String firstName = isNotNull(getFirst_name()).trim();
        String lastName = isNotNull(getLast_name()).trim();
        if (firstName != null && firstName.length() > 0) {
            initials = initials + firstName.substring(0, 1);
        }
        if (lastName != null && lastName.length() > 0) {
            initials = initials + lastName.substring(0, 1);
        }

        return initials;
    }


    public String getLast_login() {
        return isNotNull(last_login);
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLatitude() {
        if (latitude == null){
            return "";
        }
        return latitude;
    }

    public String getLinkedin_id() {
        return linkedin_id;
    }

    public String getLinkedin_url() {
        return nonullLink(linkedin_url);
    }

    public String getLong_bio() {
        return long_bio;
    }

    public String getLongitude() {
        if (longitude == null){
            return "";
        }

        return longitude;
    }

    public String getModerate() {
        return moderate;
    }

    public String getMotto() {
        return motto;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * There are three cases. A null URL, or any URL containing the default user2.png path, gives
     * the bare base address. A value containing "http" is returned unchanged. Anything else is
     * treated as a path, so "/uploads/p.jpg" becomes the base followed by "/uploads/p.jpg".
     */
    public String getPhoto_url() {
        if (photo_url == null || photo_url.contains("/img/user2.png") ){
            return "https://app.example";
        }
        if (photo_url.contains("http")){
            return photo_url;
        }

        return "https://app.example" + photo_url;
    }

    public String getPublic_account() {
        return public_account;
    }

    /**
     * Unlike the other defaulting getters, this one writes the empty string back into the field.
     * Later serialization of this object then carries "" rather than null.
     */
    public String getQr() {
        if (qr == null){
            qr = "";
        }

        return qr;
    }

    public String getRole() {
        if (role == null){
            return "";
        }

        return role;
    }

    public String getSite_url() {
        return site_url;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTwitter_id() {
        return twitter_id;
    }

    public String getTwitter_user() {
        return nonullLink(twitter_user);
    }

    public String getUser_alias() {
        return user_alias;
    }

    /**
     * Uses no field of this object; the token comes from the ORMToken instance for the given
     * context, so the result does not depend on which User it is called on.
     */
    public String getUser_token(Context ctx) {
        ORMToken tokenORM = ORMToken.getInstance(ctx);
        return tokenORM.getToken();
    }

    public String getUsername() {
        return isNotNull(username);
    }

    /**
     * Used by several getters to turn null into an empty string; any other value, including an
     * empty string, is returned as is.
     */
    public String isNotNull(String string) {
        if (string == null) {
            return "";
        } else {
            return string;
        }
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setClientUuid(String clientUuid) {
        this.clientUuid = clientUuid;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setDelegateType(String delegateType) {
        this.delegateType = delegateType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEventLoggedIn(String eventLoggedIn) {
        this.eventLoggedIn = eventLoggedIn;
    }

    public void setFacebook_url(String facebook_url) {
        this.facebook_url = facebook_url;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setForgotten_password_time(String forgotten_password_time) {
        this.forgotten_password_time = forgotten_password_time;
    }

    public void setGoogleplus_url(String googleplus_url) {
        this.googleplus_url = googleplus_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLinkedin_id(String linkedin_id) {
        this.linkedin_id = linkedin_id;
    }

    public void setLinkedin_url(String linkedin_url) {
        this.linkedin_url = linkedin_url;
    }

    public void setLong_bio(String long_bio) {
        this.long_bio = long_bio;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setModerate(String moderate) {
        this.moderate = moderate;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setPublic_account(String public_account) {
        this.public_account = public_account;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTwitter_id(String twitter_id) {
        this.twitter_id = twitter_id;
    }

    public void setTwitter_user(String twitter_user) {
        this.twitter_user = twitter_user;
    }

    public void setUser_alias(String user_alias) {
        this.user_alias = user_alias;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
