package com.jalnono.eccore.repositories.defaultrep;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jalnono.eccore.Utils;
import com.jalnono.eccore.connector.VolleyConnector;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IErrorListener;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.ECError;
import com.jalnono.eccore.model.Term;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.request.TermRequest;

import java.util.ArrayList;

/**
 * Terms of the logged user, asked to the API (users/{id}/terms). The last list fetched is kept for
 * the process, so the terms screens read it by event and type without asking again.
 */
public class DefaultTermRepository implements ITermsRepository<Term> {

    /**
     * The user has terms pending.
     */
    public static final int CODE_TERMS_PENDING = 49;
    /**
     * The user has no terms pending.
     */
    public static final int CODE_NO_TERMS_PENDING = 50;
    public static final int CODE_TERMS_LIST = 51;
    public static final int CODE_TERM_ACCEPTED = 52;

    private static ArrayList<Term> terms = new ArrayList<>();
    private final Context context;

    public DefaultTermRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    private User getUser(IUserRepository userRepository) {
        User user = userRepository != null ? userRepository.getUser() : ORMUser.getInstance(context).getUser();
        if (user == null || user.getId() == null || user.getId().isEmpty()) return null;
        return user;
    }

    @Override
    public void isAnyPendingTerm(final IRepositoryResponse response, IUserRepository userRepository) {
        User user = getUser(userRepository);
        if (user == null) {
            response.onError("no user found");
            return;
        }
        VolleyConnector.getInstance(context).addToRequestQueue(TermRequest.getTermsNeedToAccepRequest(
                new Response.Listener<Term.NeedAcceptTerms>() {
                    @Override
                    public void onResponse(Term.NeedAcceptTerms needAcceptTerms) {
                        boolean pending = needAcceptTerms != null && needAcceptTerms.isPending();
                        response.onResponse(needAcceptTerms, pending ? CODE_TERMS_PENDING : CODE_NO_TERMS_PENDING);
                    }
                }, createErrorListener(response), context, user.getId()));
    }

    /**
     * Fetches the terms of the user userId and keeps them; the response gets the list.
     */
    public void getTermsList(String userId, final IRepositoryResponse response) {
        if (userId == null || userId.isEmpty()) {
            response.onError("no user found");
            return;
        }
        VolleyConnector.getInstance(context).addToRequestQueue(TermRequest.getTermsListsRequest(
                new Response.Listener<Term.ListTerms>() {
                    @Override
                    public void onResponse(Term.ListTerms listTerms) {
                        saveList(listTerms != null ? listTerms.getTerms() : new ArrayList<Term>());
                        response.onResponse(new ArrayList<>(terms), CODE_TERMS_LIST);
                    }
                }, createErrorListener(response), context, userId));
    }

    /**
     * Sends the acceptance of term by the user userId; once the API takes it, the kept term reads
     * as accepted and the response gets it.
     */
    public void acceptTerm(String userId, final Term term, String signature, final IRepositoryResponse response) {
        VolleyConnector.getInstance(context).addToRequestQueue(TermRequest.postAcceptTermRequest(
                new Response.Listener<Term>() {
                    @Override
                    public void onResponse(Term accepted) {
                        term.setAccepted("true");
                        for (Term kept : terms) {
                            if (kept.getId() != null && kept.getId().equals(term.getId())) kept.setAccepted("true");
                        }
                        response.onResponse(term, CODE_TERM_ACCEPTED);
                    }
                }, createErrorListener(response), context, userId, term, signature));
    }

    /**
     * Keeps list as the known terms, in place of the former ones.
     */
    public void saveList(ArrayList<Term> list) {
        terms = new ArrayList<>(list);
    }

    /**
     * Known terms of the event (terms of no event belong to every event) and of the type; an empty
     * type takes every type.
     */
    @Override
    public void getListByType(String eventId, String type, IRepositoryResponse response) {
        ArrayList<Term> result = new ArrayList<>();
        for (Term term : terms) {
            boolean eventMatches = eventId == null || eventId.isEmpty() || term.getEventId() == null
                    || term.getEventId().isEmpty() || term.getEventId().equals(eventId);
            boolean typeMatches = type == null || type.isEmpty() || type.equals(term.getType());
            if (eventMatches && typeMatches) result.add(term);
        }
        response.onResponse(result, CODE_TERMS_LIST);
    }

    /**
     * The response hears the first error that carries a message: the API's ECError (e.g. "Action
     * not allowed"), or else the Volley error that follows it.
     */
    private IErrorListener createErrorListener(final IRepositoryResponse response) {
        return new IErrorListener() {
            private boolean reported = false;

            @Override
            public void onErrorResponse(ECError error) {
                if (reported || error == null || error.getMsg() == null) return;
                reported = true;
                Utils.printMessage("DefaultTermRepository error " + error.getMsg());
                response.onError(error.getMsg());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (reported) return;
                reported = true;
                Utils.printMessage("DefaultTermRepository error " + error);
                response.onError(String.valueOf(error));
            }
        };
    }
}
