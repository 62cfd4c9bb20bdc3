/*
 * Supplies presenters to the dependency graph. On every get call it pulls a user repository from
 * its provider and passes it to the module method, so each call yields a new presenter. The null
 * check enforces that the module method never returns null.
 */
package com.pelvirio.Solreto.auth.initialActivity;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InitialPresenterFactory implements Factory<InitialPresenter> {
    private final Provider<UserRepository> repositoryProvider;

    public InitialPresenterFactory(Provider<UserRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public InitialPresenter get() {
        InitialPresenter presenter = InitialActivityModule.providePresenter(repositoryProvider.get());
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }

    public static InitialPresenterFactory create(Provider<UserRepository> repositoryProvider) {
        return new InitialPresenterFactory(repositoryProvider);
    }
}
