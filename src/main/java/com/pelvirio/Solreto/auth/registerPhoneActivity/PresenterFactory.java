/*
 * Supplies RegisterPhonePresenter instances on demand: each get() takes a UserRepository from the
 * held provider, passes it to RegisterPhoneModule.providePresenter, and rejects a null result
 * before returning it.
 */
package com.pelvirio.Solreto.auth.registerPhoneActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.pelvirio.Solreto.repository.UserRepository;

public final class PresenterFactory implements Factory<RegisterPhonePresenter> {
    private final Provider<UserRepository> dataManagerProvider;

    public PresenterFactory(Provider<UserRepository> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static PresenterFactory create(Provider<UserRepository> dataManagerProvider) {
        return new PresenterFactory(dataManagerProvider);
    }

    @Override
    public RegisterPhonePresenter get() {
        // Each call does a new repository lookup and builds a new presenter; nothing is cached
        // here.
        RegisterPhonePresenter presenter = RegisterPhoneModule.providePresenter(dataManagerProvider.get());
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
