/*
 * Supplies the initial screen's presenter, built fresh around the given user repository.
 */
package com.pelvirio.Solreto.auth.initialActivity;

import com.pelvirio.Solreto.repository.UserRepository;

public abstract class InitialActivityModule {
    static InitialPresenter providePresenter(UserRepository repository) {
        return new InitialPresenterImpl(repository);
    }
}
