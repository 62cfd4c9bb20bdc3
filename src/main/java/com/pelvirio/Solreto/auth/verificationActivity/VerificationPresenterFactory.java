/*
 * Supplies VerificationPresenter2 as the VerificationPresenter implementation, built from a
 * UserRepository.
 */
package com.pelvirio.Solreto.auth.verificationActivity;

import com.pelvirio.Solreto.repository.UserRepository;

public abstract class VerificationPresenterFactory {
    static VerificationPresenter createPresenter(UserRepository userRepository) {
        return new VerificationPresenter2(userRepository);
    }
}
