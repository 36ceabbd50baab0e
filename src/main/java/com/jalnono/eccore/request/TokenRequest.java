/*
 * Builds the two OAuth token POSTs to the same endpoint: a client_credentials grant and a
 * refresh_token grant. The first hashes the value from StaticResources.getRegEx with SHA-256,
 * saves both the raw value and its hex digest in Preferences, and sets the raw value as the
 * authorization in StaticResources. The refresh request later reads that saved digest back, so
 * getTokenRequest must have run at least once or the refresh signature is empty. Both requests
 * send form-encoded bodies with Basic credentials and put the app details as JSON in a header.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.StaticResources;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.GsonPOSTRequest;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.manager.AppTokenManager;
import com.jalnono.eccore.model.Token;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class TokenRequest implements IRequest {
    @Override
    public GsonGETRequest getRequest(){
        return null;
    }

    public static GsonPOSTRequest<Token> getTokenRequest(Response.Listener<Token> listener, IErrorListener errorListener, Context context){
        String URL = String.format("https://api.example/api/v2/oauth/token/");
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            String regex = StaticResources.getRegEx();
            // The signature is the hex form of the SHA-256 digest of the string's bytes, encoded
            // in the platform default charset.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(regex.getBytes());
            String SignatureCodified = Utils.bytesToHexString(digest.digest());


            Preferences.put("aut",regex,context);
            StaticResources.setAuthorization(regex);
            Preferences.put("signatureCodified",SignatureCodified,context);

            params.put("grant_type", "client_credentials");
            params.put("signature",SignatureCodified);
         } catch (NoSuchAlgorithmException e) {
            Utils.printMessage(e.getMessage());
        }
        Map<String, String> headers = new HashMap<String, String>();
        try {
            String CREDENTIALS = StaticResources.getCredentials();
            Gson gson = new Gson();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            headers.put("X-App-Details",gson.toJson(AppTokenManager.getInstance().getToken()));

            headers.put("authorization", "Basic " + CREDENTIALS);
        }catch (Exception ex){
            Utils.printMessage(ex.getMessage());
        }
        return new GsonPOSTRequest<Token>(false, URL, Token.class, headers, params, listener, errorListener, context, null);

    }


    public static GsonPOSTRequest<Token> getRefreshTokenRequest(Response.Listener<Token> listener, IErrorListener errorListener, Context context){
        String URL = String.format("https://api.example/api/v2/oauth/token/");
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // Falls back to an empty string when getTokenRequest has never saved a digest.
            String signatureCodified = Preferences.getString("signatureCodified","", context);

            params.put("grant_type", "refresh_token");
            params.put("signature",signatureCodified);
            params.put("refresh_token", ORMToken.getInstance(context).getRefreshToken());
        } catch (Exception e) {
            Utils.printMessage(e.getMessage());
        }
        Map<String, String> headers = new HashMap<String, String>();
        Gson gson = new Gson();
        headers.put("accept", "application/json");
        headers.put("X-App-Details",gson.toJson(AppTokenManager.getInstance().getToken()));
        headers.put("Content-Type", "application/x-www-form-urlencoded");

        headers.put("authorization", "Basic " + StaticResources.getCredentials());
        return new GsonPOSTRequest(false, URL, Token.class, headers, params, listener, errorListener, context, null);

    }
}
