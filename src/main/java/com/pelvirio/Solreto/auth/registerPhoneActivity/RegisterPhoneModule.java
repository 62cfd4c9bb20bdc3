/*
 * Builds the presenter for the factory by wrapping the given repository in a new
 * RegisterPhonePresenterImpl.
 */
package com.pelvirio.Solreto.auth.registerPhoneActivity;

import com.pelvirio.Solreto.repository.UserRepository;

abstract public class RegisterPhoneModule {
    static RegisterPhonePresenter providePresenter(UserRepository dataManager) {
        return new RegisterPhonePresenterImpl(dataManager);
    }
}
