/*
 * Dagger factory that builds a new AlbumsListPresenterImpl on every get(), passing it a
 * UserRepository and a SchedulerProvider taken from the two providers at that moment. The type
 * parameter only fixes which AlbumsListView subtype the presenter is typed for, and create() lets
 * a caller obtain a factory for any such subtype.
 */
package com.pelvirio.Solreto.mainActivity.albums;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

public final class GenericPresenterFactory<T extends AlbumsListView> implements dagger.internal.Factory<AlbumsListPresenterImpl<T>> {
  private final javax.inject.Provider<UserRepository> dataSourceProvider;

  private final javax.inject.Provider<SchedulerProvider> utilsProvider;

  public GenericPresenterFactory(javax.inject.Provider<UserRepository> dataSourceProvider,
      javax.inject.Provider<SchedulerProvider> utilsProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.utilsProvider = utilsProvider;
  }

  public static <T extends AlbumsListView> GenericPresenterFactory<T> create(
      javax.inject.Provider<UserRepository> dataSourceProvider, javax.inject.Provider<SchedulerProvider> utilsProvider) {
    return new GenericPresenterFactory<T>(dataSourceProvider, utilsProvider);
  }

  @Override
  public AlbumsListPresenterImpl<T> get() {
    // Nothing is cached, so each call yields a distinct presenter.
    return new AlbumsListPresenterImpl<T>(dataSourceProvider.get(), utilsProvider.get());
  }
}
