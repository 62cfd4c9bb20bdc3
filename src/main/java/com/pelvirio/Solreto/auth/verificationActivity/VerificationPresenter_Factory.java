/*
 * Dagger factory for VerificationPresenter. Each get() takes a UserRepository from the provider
 * and passes it to VerificationPresenterFactory.createPresenter, so every call builds a new
 * presenter. A null result makes Preconditions.checkNotNull throw with the given message.
 */
package com.pelvirio.Solreto.auth.verificationActivity;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VerificationPresenter_Factory implements Factory<VerificationPresenter> {
    private final Provider<UserRepository> presenterProvider;

    public VerificationPresenter_Factory(Provider<UserRepository> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static VerificationPresenter_Factory create(Provider<UserRepository> presenterProvider) {
        return new VerificationPresenter_Factory(presenterProvider);
    }

    @Override
    public VerificationPresenter get() {
        return Preconditions.checkNotNull(
                VerificationPresenterFactory.createPresenter(presenterProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
