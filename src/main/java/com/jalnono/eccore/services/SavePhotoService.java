/*
 * Uploads profile picture bytes to users/<id>/save_photo as a multipart form part named "photo",
 * using OkHttp asynchronously. The request carries a Bearer token from ORMToken and a signature
 * header read from the Preferences key "aut". A successful reply is parsed into photoUrl, stored
 * with ORMUser.updatePictureUser and passed to callback.OnPhotoSaved. Network failures and other
 * unsuccessful codes call callback.onFailed. Both callback methods run on OkHttp's worker thread,
 * not the Activity's UI thread.
 */
package com.jalnono.eccore.services;

import android.app.Activity;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMToken;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.ISavePhoto;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.model.photoUrl;
import com.jalnono.eccore.utilities.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class SavePhotoService {

    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private static final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

    /**
     * The user must already be stored, because its id is read without a null check when the URL is
     * built.
     */
    public  static void save(final Activity activity, byte [] data, final ISavePhoto callback) {

        final User user = ORMUser.getInstance(activity).getUser();

        OkHttpClient client = new OkHttpClient();

        // With these settings, a connection must open within 1 second and the reply must start
        // arriving within 15 seconds, or onFailure runs.
        client.setConnectTimeout(1, TimeUnit.SECONDS);
        client.setReadTimeout(15, TimeUnit.SECONDS);

        // The part is always labelled image/png with filename profile.png, whatever format the
        // bytes are in.
        RequestBody requestBody = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addPart(
                           Headers.of("Content-Disposition", "form-data; name=\"photo\"; filename=\"profile.png\""),
                             RequestBody.create(MEDIA_TYPE_PNG, data))
                    .build();



        String url = "https://events.example/api/v2/users/%s/save_photo";
        url = String.format(url, user.getId());

        // If no "aut" value is saved, the signature header is sent as an empty string.
        String auth = Preferences.getString("aut", "", activity);

        Request request = new Request.Builder()

                .url(url)
                .addHeader("authorization", "Bearer "+ORMToken.getInstance(activity).getToken())
                .addHeader("signature", auth)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailed();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A 400 or 401 reply ends handling here, before the success check, so neither
                // callback method is called for those codes.
                if(response.code() == 400 || response.code() == 401) {
                    return;
                }

                if(!response.isSuccessful()) {
                    callback.onFailed();
                    return;
                }

                // The body can be read only once, so it is kept in this string for parsing.
                String responseString = response.body().string();

                try {

                    photoUrl url = new Gson().fromJson(String.valueOf(responseString), photoUrl.class);

                    ORMUser.getInstance(activity).updatePictureUser(url.getPhoto_url());

                    // The empty-string concatenation turns a null photo_url into the text "null"
                    // rather than passing null to the callback.
                    callback.OnPhotoSaved(""+url.getPhoto_url());

                } catch(JsonSyntaxException e) {

                    Utils.printMessage(e.getMessage());
                }

            }
        });

    }
}
