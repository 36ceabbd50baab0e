package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A file attached to a sponsor, speaker, session or exhibitor (element of the answer of
 * events/{id}/{resource}/{id}/files, kept by ORMMedia).
 */
public class Files implements Serializable {
    @SerializedName("id")
    String id;
    @SerializedName("title")
    String title;
    @SerializedName("url")
    String url;
    @SerializedName("mime")
    String mime;

    public Files(String id, String title, String url, String mime) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.mime = mime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * The MIME type, "" when the server sent none (the file lists test it with contains).
     */
    public String getMime() {
        return mime == null ? "" : mime;
    }

    /**
     * The address to open the file for this user. The server hands out the file's public
     * address, so it is the same for every user (or none); "" when the file has no address.
     */
    public String getUrl(User user) {
        return url == null ? "" : url;
    }
}
