/*
 * Builds three requests against the same per-user terms endpoint, which differ only in HTTP method
 * and parameters. The OPTIONS request asks which terms the user still needs to accept, the GET
 * request with pending=1 lists them, and the POST request sends the acceptance of one term along
 * with a signature. Nothing here ties the three calls into any order.
 */
package com.jalnono.eccore.request;

import android.content.Context;

import com.android.volley.Response;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.GsonGETRequest;
import com.jalnono.eccore.connector.GsonOPTIONRequest;
import com.jalnono.eccore.connector.GsonPOSTRequest;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRequest;
import com.jalnono.eccore.model.Term;

import java.util.HashMap;
import java.util.Map;

public class TermRequest implements IRequest {
    @Override
    public GsonGETRequest getRequest() {
        return null;
    }

    public static GsonOPTIONRequest<Term.NeedAcceptTerms> getTermsNeedToAccepRequest(Response.Listener<Term.NeedAcceptTerms> listener, IErrorListener errorListener, Context context, String userId) {
        String url = String.format("https://api.example/api/v2/users/%s/terms", userId);
        Class<Term.NeedAcceptTerms> clazz = Term.NeedAcceptTerms.class;
        HashMap<String, String> params = new HashMap<String, String>();
        return new GsonOPTIONRequest<Term.NeedAcceptTerms>(url, clazz, null, params, listener, errorListener, context);
    }

    public static GsonGETRequest<Term.ListTerms> getTermsListsRequest(Response.Listener<Term.ListTerms> listener, IErrorListener errorListener, Context context, String userId) {
        String url = String.format("https://api.example/api/v2/users/%s/terms", userId);
        Class<Term.ListTerms> clazz = Term.ListTerms.class;
        HashMap<String, String> params = new HashMap<>();
        // Asks the server for pending terms only; apart from this parameter, the GET and OPTIONS
        // variants share the same URL.
        params.put("pending", "1");
        return new GsonGETRequest<Term.ListTerms>(url, clazz, null, params, listener, errorListener, context);
    }

    public static GsonPOSTRequest<Term> postAcceptTermRequest(Response.Listener<Term> listener, IErrorListener errorListener, Context context, String userId, Term term, String signature) {
        String url = String.format("https://api.example/api/v2/users/%s/terms", userId);
        HashMap<String, String> params = new HashMap<String, String>();
        // The term and the signature are packed into a single "terms" form value through
        // AcceptTerms.toString, so the body format depends on that method.
        params.put("terms", new Term.AcceptTerms(term, signature).toString());

        Class<Term> clazz = Term.class;
        // Unlike the other two factories, the POST carries headers built from whichever user
        // ORMUser holds for this context.
        Map<String, String> headers = Utils.getHeaders(ORMUser.getInstance(context).getUser(), context);
        return new GsonPOSTRequest<Term>(false, url, clazz, headers, params, listener, errorListener, context, null);

    }
}
