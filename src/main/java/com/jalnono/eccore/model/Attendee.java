/*
 * Holds one event attendee mapped from JSON through Gson field names. Most getters normalise
 * missing data: names are trimmed and become "", long_bio, motto and linkedin return "", and the
 * photo URL is completed against the site host or replaced by a default image. Display names
 * follow AppConfig.SURNAME_FIRST and are built through Utils helpers. ListAttendeesDTO unwraps a
 * "data" array into a list, and getEntity returns null, so instances are not built from a database
 * cursor here.
 */
package com.jalnono.eccore.model;

import android.database.Cursor;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseModel;
import com.jalnono.eccore.interfaces.IDTO;
import com.jalnono.eccore.interfaces.IListDTO;
import com.jalnono.ecstaticresources.AppConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Attendee extends BaseModel implements Serializable, IDTO {

    @SerializedName("id")
    String id;
    @SerializedName("user_id")
    String user_id;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("company")
    String company;
    @SerializedName("role")
    String role;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("first_name")
    String first_name;

    /**
     * Has no SerializedName, so Gson matches it by the field name "eventId"; the constructors and
     * setEventId also fill it.
     */
    String eventId;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    @SerializedName("category_id")
    String category_id;
    @SerializedName("ticket_id")
    String ticket_id;
    /**
     * Kept as an int from JSON; isConfirmed treats only the exact value 1 as confirmed.
     */
    @SerializedName("confirmed")
    int confirmed;

    public int getConfirmed() {
        return confirmed;
    }

    public boolean isConfirmed(){
        return confirmed == 1;
    }

    public String getAttendeeFacebook() {
        return nonullLink(facebook);
    }

    public String getAttendeeGoogleplus() {
        return nonullLink(googleplus);
    }

    @SerializedName("email")
    String email;
    String updated;
    @SerializedName("qr_code")
    String qr_code;
    @SerializedName("motto")
    String motto;
    @SerializedName("long_bio")
    String long_bio;
    @SerializedName("public_account")
    String public_account;
    /**
     * The field named facebook maps to the "facebook_url" key. Both setAttendeeFacebook and
     * setFacebook write to it, and the same pairing exists for twitter and googleplus.
     */
    @SerializedName("facebook_url")
    String facebook;
    @SerializedName("twitter_user")
    String twitter;
    @SerializedName("linkedin_url")
    String linkedin;
    @SerializedName("googleplus_url")
    String googleplus;
    @SerializedName("site_url")
    String website;


    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setConfirmed(int confirmed) {
        this.confirmed = confirmed;
    }

    /**
     * Not annotated, so Gson reads it from a "recommended" key by field name.
     */
    String recommended;

    public String getRecommended() {
        return recommended;
    }

    public void setRecommended(String recommended) {
        this.recommended = recommended;
    }



    public String getPublic_account() {
        return public_account;
    }

    public void setPublic_account(String public_account) {
        this.public_account = public_account;
    }

    /**
     * A missing bio reads as "" so callers can display it without a null check; getMotto and
     * getLinkedin behave the same way.
     */
    public String getLong_bio() {
        if (long_bio == null)
            return "";
        return long_bio;
    }

    public void setLong_bio(String long_bio) {
        this.long_bio = long_bio;
    }

    public String getMotto() {
        if (motto == null)
            return "";
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    /**
     * Unannotated, so it is filled from a "uid" key, from the 22-argument constructor, or from
     * setUid.
     */
    String uid;


    public String getLinkedin() {
        if (linkedin == null)
            return "";
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public Attendee() {
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Three cases. A null path gives the fixed default avatar URL. Any value containing "http"
     * anywhere is returned unchanged. Anything else is appended to the site host, so "/img/a.png"
     * becomes host + "/img/a.png".
     */
    public String getPhoto_url() {

        if (photo_url == null)
            return "https://events.example/img/user2.png";
        else if (photo_url.contains("http"))
            return photo_url;
        else
            return "https://events.example" + photo_url;

    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;

    }

    public String getCompany() {

        return checkforNull(company);
    }

    public String getCompanyString() {

        return Utils.getStringNotNull(getCompany());
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRole() {

        return role;
    }

    public String getRoleString() {
        return Utils.getStringNotNull(getRole());
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Trims surrounding spaces and turns null into "", so getInitials and the full-name helpers
     * always receive a non-null string.
     */
    public String getLast_name() {
        if (last_name != null)
            return last_name.trim();
        else
            return "";

    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getFirst_name() {
        if (first_name != null)
            return first_name.trim();
        else
            return "";
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    /**
     * The only constructor that sets uid; the one below takes the same arguments minus uid and
     * leaves it null.
     */
    public Attendee(String eventId, String first_name, String last_name, String role, String company, String photo_url, String email, String user_id, String id, String updated, String qr_code, String motto, String long_bio, String public_account, String linkedin, String twitter, String facebook, String ticket_id, String category_id, int confirmed, String uid, String website) {
        this.eventId = eventId;
        this.first_name = first_name;
        this.last_name = last_name;
        this.role = role;
        this.company = company;
        this.photo_url = photo_url;
        this.email = email;
        this.user_id = user_id;
        this.id = id;
        this.updated = updated;
        this.qr_code = qr_code;
        this.motto = motto;
        this.long_bio = long_bio;
        this.public_account = public_account;
        this.linkedin = linkedin;
        this.googleplus = googleplus;
        this.facebook = facebook;
        this.twitter = twitter;
        this.category_id = category_id;
        this.ticket_id = ticket_id;
        this.confirmed = confirmed;
        this.uid = uid;
        this.website = website;
    }

    public Attendee(String eventId, String first_name, String last_name, String role, String company, String photo_url, String email, String user_id, String id, String updated, String qr_code, String motto, String long_bio, String public_account, String linkedin, String twitter, String facebook, String ticket_id, String category_id, int confirmed, String website) {
        this.eventId = eventId;
        this.first_name = first_name;
        this.last_name = last_name;
        this.role = role;
        this.company = company;
        this.photo_url = photo_url;
        this.email = email;
        this.user_id = user_id;
        this.id = id;
        this.updated = updated;
        this.qr_code = qr_code;
        this.motto = motto;
        this.long_bio = long_bio;
        this.public_account = public_account;
        this.linkedin = linkedin;
        this.googleplus = googleplus;
        this.facebook = facebook;
        this.twitter = twitter;
        this.category_id = category_id;
        this.ticket_id = ticket_id;
        this.confirmed = confirmed;
        this.recommended = recommended;
        this.website = website;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * The global AppConfig.SURNAME_FIRST switch picks the order for every attendee; the actual
     * joining is done by the Utils helpers.
     */
    public String getFormattedName() {
        if (AppConfig.SURNAME_FIRST)
            return getFullNameLastNameFirst();
        else
            return getFullName();
    }

    public String getFullName() {
        return Utils.getNameString(getFirst_name(), getLast_name());
    }

    public String getFullNameLastNameFirst() {
        return Utils.getFormattedName(getLast_name(), getFirst_name());
    }

    public void setUser_id(String attendee_id) {
        this.user_id = attendee_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Takes the first character of the trimmed first and last names. For example, "Ana" and "Ruiz"
     * give "AR", while "Ana" with an empty last name gives "A". Both empty yields "".
     */
    public String getInitials() {
        String initials = "";
        String name = getFirst_name().trim();
        String lastName = getLast_name().trim();
        if (name != null && name.length() > 0)
            initials = initials + name.substring(0, 1);
        if (lastName != null && lastName.length() > 0)
            initials = initials + lastName.substring(0, 1);

        return initials;
    }

    public String getAttendeeTwitter() {

        return nonullLink(twitter);
    }

    public void setAttendeeFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setAttendeeGoogleplus(String googleplus) {
        this.googleplus = googleplus;
    }

    public void setAttendeeTwitter(String twitter) {
        this.twitter = twitter;
    }

    public void setGoogleplus(String googleplus) {
        this.googleplus = googleplus;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }


    public String getWebsite() {
        return nonullLink(website);
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * Maps the response's "data" array. getListOfObjects ignores the class argument and returns
     * that list, and getHashOfObjects offers no map form.
     */
    public class ListAttendeesDTO implements IListDTO {

        @SerializedName("data")
        ArrayList<Attendee> attendees;

        public ArrayList<Attendee> getAttendees() {
            return attendees;
        }

        public void setAttendees(ArrayList<Attendee> attendees) {
            this.attendees = attendees;
        }

        @Override
        public ArrayList getListOfObjects(Class className) {
            return getAttendees();
        }

        @Override
        public HashMap getHashOfObjects(Class className) {
            return null;
        }
    }

    /**
     * Always returns null, so this model is never rebuilt from a cursor through this method.
     */
    @Override
    public Object getEntity(Cursor cursor) {
        return null;
    }

}
