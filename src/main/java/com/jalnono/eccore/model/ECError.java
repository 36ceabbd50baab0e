package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Error body of the API, e.g. {"status":"404","code":"404","msg":"Attendee not found"}. The app
 * reacts to msg (token errors, "Multiple clients", ...); code classifies it.
 */
public class ECError {

    /**
     * Codes whose message is meant for the user: wrong data sent (400), no rights on the event
     * (403), unknown item (404), state conflict (409) and rejected values (422). Outside the
     * develop environment Utils.showAlert(ECError, ...) shows only these.
     */
    public static final Collection<String> allowedECErrorCodes =
            Collections.unmodifiableSet(new HashSet<>(Arrays.asList("400", "403", "404", "409", "422")));

    @SerializedName("status")
    String status;
    @SerializedName("code")
    String code;
    @SerializedName("msg")
    String msg;
    @SerializedName("detail")
    String detail;

    public ECError() {
    }

    public ECError(String status, String code, String msg, String detail) {
        this.status = status;
        this.code = code;
        this.msg = msg;
        this.detail = detail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
