package com.pelvirio.Solreto.auth.initialActivity;

import com.pelvirio.Solreto.domain.repository.UserRepository;

public abstract class InitialActivityModule {
    static InitialPresenter providePresenter(UserRepository repository) {
        return new InitialPresenterImpl(repository);
    }
}
