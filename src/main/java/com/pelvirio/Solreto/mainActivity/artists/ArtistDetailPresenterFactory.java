/*
 * Dagger factory that creates a new ArtistDetailPresenter2 on each get() call, taking the
 * repository and scheduler provider from their providers at that moment. The static create()
 * method builds the factory itself. The type parameter only narrows the view type the presenter is
 * declared for.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

public final class ArtistDetailPresenterFactory<T extends ArtistDetailView> implements Factory<ArtistDetailPresenter2<T>> {
    private final Provider<UserRepository> dataManagerProvider;
    private final Provider<SchedulerProvider> schedulerProvider;

    public ArtistDetailPresenterFactory(Provider<UserRepository> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public ArtistDetailPresenter2<T> get() {
        return new ArtistDetailPresenter2<T>(dataManagerProvider.get(), schedulerProvider.get());
    }

    public static <T extends ArtistDetailView> ArtistDetailPresenterFactory<T> create(Provider<UserRepository> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new ArtistDetailPresenterFactory<T>(dataManagerProvider, schedulerProvider);
    }
}
