/*
 * Holds one exhibitor record as mapped by Gson from JSON, with each field bound to a snake_case
 * key through @SerializedName, and exposes it through getters and setters. Most getters return the
 * raw field. A few route values through Utils helpers or the inherited nonullLink, turn the photo
 * path into a full address, or return a fixed type. Fields that are not constructor parameters
 * stay null until a setter or deserialization fills them. The nested ListExhibitor type wraps the
 * array found under the response's data key.
 */
package com.jalnono.eccore.model;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so instances can be passed whole through Java serialization; a non-empty staff list
 * then also needs StaffMember to be serializable, or writing the object fails.
 */
public class Exhibitor extends BaseModel implements Serializable {
    @SerializedName("categories")
    ArrayList<String> categories;
    @SerializedName("company")
    String company;
    @SerializedName("company_logo")
    String company_logo;
    @SerializedName("country")
    String country;
    @SerializedName("created_on")
    String created_on;
    @SerializedName("description")
    String description;
    @SerializedName("email")
    String email;
    @SerializedName("email_send")
    String email_send;
    @SerializedName("event_id")
    String event_id;
    @SerializedName("facebook")
    String facebook;
    @SerializedName("id")
    String id;
    @SerializedName("instagram")
    String instagram;
    @SerializedName("languaje")
    String languaje;
    @SerializedName("last_name")
    String last_name;
    @SerializedName("link")
    String link;
    @SerializedName("linkedin")
    String linkedin;
    @SerializedName("name")
    String name;
    @SerializedName("num_sessions")
    String num_sessions;
    @SerializedName("order")
    String order;
    @SerializedName("photo_url")
    String photo_url;
    @SerializedName("role")
    String role;
    /**
     * The Java field is named speaker_id but Gson fills it from the exhibitor_id key, and
     * getSpeaker_id and setSpeaker_id read and write that same value.
     */
    @SerializedName("exhibitor_id")
    String speaker_id;
    @SerializedName("staff")
    private ArrayList<StaffMember> staffMembers;
    @SerializedName("stand")
    String stand;
    @SerializedName("translation_complete")
    String translation_complete;
    @SerializedName("translation_of")
    String translation_of;
    @SerializedName("twitter")
    String twitter;
    @SerializedName("type")
    String type;
    @SerializedName("youtube")
    String youtube;
    String rate;
    @SerializedName("qr_code")
    String qrCode;

    /**
     * Takes 23 values in this exact positional order, which differs from the field declaration
     * order. categories, company_logo, country, created_on, email_send, speaker_id, staffMembers
     * and translation_complete are not parameters, so they remain null after this constructor.
     */
    public Exhibitor(String name, String last_name, String role, String company, String photo_url, String email, String
            id, String type, String event_id, String languaje, String translation_of, String order, String num_sessions, String
            description, String rate, String twitter, String linkedin, String youtube, String instagram, String facebook, String stand, String link, String qrCode) {
        this.id = id;
        this.event_id = event_id;
        this.name = name;
        this.last_name = last_name;
        this.email = email;
        this.description = description;
        this.company = company;
        this.role = role;
        this.photo_url = photo_url;
        this.type = type;
        this.languaje = languaje;
        this.translation_of = translation_of;
        this.order = order;
        this.num_sessions = num_sessions;
        this.rate = rate;
        this.twitter = twitter;
        this.linkedin = linkedin;
        this.youtube = youtube;
        this.instagram = instagram;
        this.facebook = facebook;
        this.stand = stand;
        this.link = link;
        this.qrCode = qrCode;
    }

    public ArrayList<String> getCategories() {
        return categories;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Routes the company through Utils.getStringNotNull, whereas getCompany hands back the stored
     * field untouched, null included.
     */
    public String getCompanyString() {
        return Utils.getStringNotNull(getCompany());
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCountry() {
        return country;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public String getEmail_send() {
        return email_send;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getId() {
        return id;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getLanguaje() {
        return languaje;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getLink() {
        return link;
    }

    /**
     * Unlike the other social links, linkedin passes through the inherited nonullLink instead of
     * being returned raw, so the result need not equal what setLinkedin stored.
     */
    public String getLinkedin() {
        return nonullLink(linkedin);
    }

    /**
     * Goes through Utils.checkForNull, so this getter and the raw field can differ, while
     * last_name is returned raw.
     */
    public String getName() {
        return Utils.checkForNull(name);
    }

    public String getNum_sessions() {
        return num_sessions;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Null and the placeholder path /img/user2.png both yield the fixed default base. Any value
     * containing http is taken as already absolute, and anything else is appended to that base, so
     * a stored /uploads/a.png becomes the base followed by /uploads/a.png. The http check is a
     * substring test, so a relative path with http anywhere in it is returned unchanged.
     */
    public String getPhoto_url() {
        String defaultImage = "https://events.example";
        // Checked first because the equals and contains calls below would throw on a null field.
        if (photo_url == null)
            return defaultImage;
        if (this.photo_url.equals("/img/user2.png")) {
            return defaultImage;
        } else if (photo_url.contains("http")) {
             return photo_url;
        }
        return "https://events.example" + photo_url;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getRate() {
        return rate;
    }

    public String getRole() {
        return role;
    }

    public String getRoleString() {
        return Utils.getStringNotNull(getRole());
    }

    public String getSpeaker_id() {
        return speaker_id;
    }

    public ArrayList<StaffMember> getStaffMembers() {
        return staffMembers;
    }

    /**
     * stand is passed through Utils.checkForNull like name, unlike most other fields.
     */
    public String getStand() {
        return Utils.checkForNull(stand);
    }

    public String getTranslation_complete() {
        return translation_complete;
    }

    public String getTranslation_of() {
        return translation_of;
    }

    public String getTwitter() {
        return twitter;
    }

    /**
     * Always reports exhibitor and ignores the type field filled by the constructor, setType or
     * deserialization, so that field can be written but never read back through this getter.
     */
    public String getType() {
        return "exhibitor";
    }

    public String getYoutube() {
        return youtube;
    }

    public void setCategories(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_send(String email_send) {
        this.email_send = email_send;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public void setLanguaje(String languaje) {
        this.languaje = languaje;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum_sessions(String num_sessions) {
        this.num_sessions = num_sessions;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSpeaker_id(String speaker_id) {
        this.speaker_id = speaker_id;
    }

    public void setStaffMembers(ArrayList<StaffMember> staffMembers) {
        this.staffMembers = staffMembers;
    }

    public void setStand(String stand) {
        this.stand = stand;
    }

    public void setTranslation_complete(String translation_complete) {
        this.translation_complete = translation_complete;
    }

    public void setTranslation_of(String translation_of) {
        this.translation_of = translation_of;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    /**
     * Changes only the stored field; getType keeps returning exhibitor.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    /**
     * Non-static inner class used as the response envelope: Gson fills exhibitors from the
     * top-level data array, and getExhibitors stays null if that key is absent.
     */
    public class ListExhibitor {
        @SerializedName("data")
        ArrayList<Exhibitor> exhibitors;

        public ArrayList<Exhibitor> getExhibitors() {
            return exhibitors;
        }

        public void setExhibitors(ArrayList<Exhibitor> exhibitors) {
            this.exhibitors = exhibitors;
        }
    }
}
