/*
 * Asks whether any terms are still pending for the user: execute hands the caller's callback and
 * the user repository to the terms repository, which answers through that callback. The
 * one-argument constructor leaves userRepository null, so execute then passes null.
 */
package com.jalnono.terms.domain;

import com.jalnono.eccore.interfaces.IRepositoryResponse;
import com.jalnono.eccore.interfaces.ITermsRepository;
import com.jalnono.eccore.interfaces.IUserRepository;
import com.jalnono.eccore.model.Term;

public class IsNeededToRequestTermsUseCase {

    private ITermsRepository termsRepository;
    private IUserRepository userRepository;
    private IRepositoryResponse mResponse;


    public IsNeededToRequestTermsUseCase(IUserRepository userRepository, ITermsRepository<Term> termsRepository) {
        this.termsRepository = termsRepository;
        this.userRepository = userRepository;
    }

    public IsNeededToRequestTermsUseCase(ITermsRepository<Term> termsRepository) {
        this.termsRepository = termsRepository;
    }


    public void execute(IRepositoryResponse response) {
        termsRepository.isAnyPendingTerm(response, userRepository);
    }

}
