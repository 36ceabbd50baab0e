package com.jalnono.eccore.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of users/login_methods: the ways the account of an email may log in, e.g.
 * {"methods":["password","otp"]}. An unknown email answers an empty list.
 */
public class LoginMethods {

    @SerializedName("methods")
    ArrayList<String> methods;

    public LoginMethods() {
    }

    public LoginMethods(ArrayList<String> methods) {
        this.methods = methods;
    }

    /**
     * Never null: no "methods" key gives an empty list.
     */
    public ArrayList<String> getMethods() {
        if (methods == null)
            methods = new ArrayList<>();
        return methods;
    }

    public void setMethods(ArrayList<String> methods) {
        this.methods = methods;
    }
}
