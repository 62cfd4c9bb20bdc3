package com.pelvirio.Solreto.auth.registerPhoneActivity;

import e.b.c_2;

import g.a.a_2;

import com.pelvirio.Solreto.repository.UserRepository;

/**
 * Dagger factory that builds a new presenter on every get() from the current UserRepository.
 */
public final class PresenterFactory implements c_2<RegisterPhonePresenter> {
    private final a_2<UserRepository> dataManagerProvider;

    public PresenterFactory(a_2<UserRepository> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static PresenterFactory create(a_2<UserRepository> dataManagerProvider) {
        return new PresenterFactory(dataManagerProvider);
    }

    @Override
    public RegisterPhonePresenter get() {
        RegisterPhonePresenter presenter = RegisterPhoneModule.providePresenter(dataManagerProvider.get());
        // Fails fast if the provider method returns null, since the binding is not @Nullable.
        e.b.f_2.b(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
