/*
 * Callback through which a login screen hands the entered email to its host.
 */
package com.jalnono.login;

public interface EmailDataPassListener {
    public void onDataPass(String email);
}
