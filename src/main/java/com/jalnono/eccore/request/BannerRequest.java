/*
 * Builds the GET for one banner of app 163; the app id is fixed in the URL and the caller supplies
 * the banner id.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Banner;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BannerRequest implements IRequest {


	public static GsonGETRequest<ArrayList<Banner>> getBannerRequest(final Response.Listener<ArrayList<Banner>> listener, IErrorListener errorListener, Context context, String bannerid) {

        String url = String.format("https://api.example/api/v2/apps/%s/banners/%s", "163", bannerid);
        // The request is built without a class argument and is typed by this List<Banner> token
        // instead, so the result is a list of Banner.
        Type listType = new TypeToken<List<Banner>>() {}.getType();

        return new GsonGETRequest<ArrayList<Banner>>(url, null, null, listener, errorListener, context, listType);
	}

	/**
	 * Returns null; banners are requested only through getBannerRequest.
	 */
	@Override
	public GsonGETRequest getRequest() {
		return null;
	}
}
