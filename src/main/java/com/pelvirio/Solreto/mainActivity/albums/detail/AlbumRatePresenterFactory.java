package com.pelvirio.Solreto.mainActivity.albums.detail;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.f.SchedulerProvider;

import e.b.c_2;

import g.a.a_2;

/**
 * Provider for the rating presenter; each get builds a new instance from the repository and
 * scheduler providers.
 */
public final class AlbumRatePresenterFactory <T extends AlbumDetailView2> implements c_2<AlbumRatingPresenter<T>>{
  private final a_2<UserRepository> dataManagerProvider;

  private final a_2<SchedulerProvider> schedulerProvider;

  public AlbumRatePresenterFactory(
      a_2<UserRepository> dataManagerProvider, a_2<SchedulerProvider> schedulerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public AlbumRatingPresenter<T> get() {
    return new AlbumRatingPresenter<>(dataManagerProvider.get(), schedulerProvider.get());
  }

  public static <T extends AlbumDetailView2> AlbumRatePresenterFactory<T> create(
      a_2<UserRepository> dataManagerProvider, a_2<SchedulerProvider> schedulerProvider) {
    return new AlbumRatePresenterFactory<>(dataManagerProvider, schedulerProvider);
  }
}
