package com.pelvirio.Solreto.auth.nameEntranceActivity;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new NameEntrancePresenter from the current UserRepository on each get().
 */
public final class NameEntrancePresenterFactory implements Factory<NameEntrancePresenter> {
    private final Provider<UserRepository> repositoryProvider;

    public NameEntrancePresenterFactory(Provider<UserRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public NameEntrancePresenter get() {
        // Every call builds a new presenter, holding whatever repository the provider hands out at
        // that moment.
        return new NameEntrancePresenter(repositoryProvider.get());
    }

    public static NameEntrancePresenterFactory create(Provider<UserRepository> repositoryProvider) {
        return new NameEntrancePresenterFactory(repositoryProvider);
    }
}
