package com.pelvirio.Solreto.auth.emailLoginActivity;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new LoginPresenter from the current UserRepository on each get().
 */
public final class LoginPresenterFactory implements Factory<LoginPresenter> {
    private final Provider<UserRepository> repositoryProvider;

    public LoginPresenterFactory(Provider<UserRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public LoginPresenter get() {
        return new LoginPresenter(repositoryProvider.get());
    }

    public static LoginPresenterFactory create(Provider<UserRepository> repositoryProvider) {
        return new LoginPresenterFactory(repositoryProvider);
    }
}
