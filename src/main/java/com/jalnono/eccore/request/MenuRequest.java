/*
 * Builds the GET for one menu of app 163, parsed into Menu.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Menu;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MenuRequest implements IRequest {


	public static GsonGETRequest<Menu> getMenuListRequest(final Response.Listener<Menu> listener, IErrorListener errorListener, Context context, String menuid) {
		// A null or empty menuid returns null before any URL is built, so the caller gets no
		// request to send.
		if (menuid == null || menuid.equals("")) return null;
		String url = String.format("https://api.example/api/v2/apps/%s/menu/%s", "163", menuid);
		Type listType = new TypeToken<Menu>() {}.getType();
		Class clazz = Menu.class;
		HashMap<String, String> params = new HashMap<>();
		// No headers and an empty parameter map.
		return new GsonGETRequest<>(url,clazz , null, params, listener, errorListener, context);
	}
	@Override
	public GsonGETRequest getRequest() {
		return null;
	}
}
