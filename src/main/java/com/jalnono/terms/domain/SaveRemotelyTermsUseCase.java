/*
 * Holds one Term and a DefaultTermRepository. On execute, it sends that term's acceptance for the
 * given user id, with a signature built from the stored user's first and last names. A null or
 * empty user id fails at once through onError with "no user found", and the repository is not
 * called.
 */
package com.jalnono.terms.domain;

import android.content.Context;

import com.jalnono.eccore.Utils;
import com.jalnono.eccore.database.ORMUser;
import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.model.Term;
import com.jalnono.eccore.model.User;
import com.jalnono.eccore.repositories.defaultrep.DefaultTermRepository;

/**
 * Sends the acceptance of the term it is built with, signed with the logged user's name. The
 * response gets the accepted term.
 */
public class SaveRemotelyTermsUseCase {

    private Term term;
    private DefaultTermRepository termRepository;

    public SaveRemotelyTermsUseCase(Term term, DefaultTermRepository termRepository) {
        this.term = term;
        this.termRepository = termRepository;
    }

    public void execute(Context context, String userId, IRepositoryResponse response) {
        if (userId == null || userId.equals("")) {
            response.onError("no user found");
            return;
        }
        User user = ORMUser.getInstance(context).getUser();
        // Without a stored user the signature is empty, but the acceptance is still sent; the
        // formatted name is trimmed of outer spaces.
        String signature = user != null ? Utils.getFormattedName(user.getFirst_name(), user.getLast_name()).trim() : "";
        termRepository.acceptTerm(userId, term, signature, response);
    }
}
