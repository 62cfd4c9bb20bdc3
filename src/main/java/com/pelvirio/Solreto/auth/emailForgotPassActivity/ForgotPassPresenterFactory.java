package com.pelvirio.Solreto.auth.emailForgotPassActivity;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ForgotPassPresenter from the current UserRepository on each get().
 */
public final class ForgotPassPresenterFactory implements Factory<ForgotPassPresenter> {
    private final Provider<UserRepository> repositoryProvider;

    public ForgotPassPresenterFactory(Provider<UserRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public ForgotPassPresenter get() {
        // Every call builds a new presenter, holding whatever repository the provider hands out at
        // that moment.
        return new ForgotPassPresenter(repositoryProvider.get());
    }

    public static ForgotPassPresenterFactory create(Provider<UserRepository> repositoryProvider) {
        return new ForgotPassPresenterFactory(repositoryProvider);
    }
}
