/*
 * Supplies AlbumRatingPresenter instances to Dagger, each built from a UserRepository and a
 * SchedulerProvider read from their providers on every get(). Unlike AlbumDetailPresenterFactory,
 * it sets no fields after construction and offers no newInstance helper.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumRatePresenterFactory <T extends AlbumDetailView2> implements Factory<AlbumRatingPresenter<T>>{
  private final Provider<UserRepository> dataManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public AlbumRatePresenterFactory(
      Provider<UserRepository> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AlbumRatingPresenter<T> get() {
    // Every call returns a new presenter; any sharing depends on how this factory is scoped.
    return new AlbumRatingPresenter<>(dataManagerProvider.get(), schedulerProvider.get());
  }

  public static <T extends AlbumDetailView2> AlbumRatePresenterFactory<T> create(
      Provider<UserRepository> dataManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new AlbumRatePresenterFactory<>(dataManagerProvider, schedulerProvider);
  }
}
