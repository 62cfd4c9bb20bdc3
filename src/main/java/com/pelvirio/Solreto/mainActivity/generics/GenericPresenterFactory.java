/*
 * Supplies a new GenericListPresenter on each get(), passing it a UserRepository and a
 * SchedulerProvider taken from their providers at that moment. The type parameter only ties the
 * presenter to a view type, and create forwards to the constructor.
 */
package com.pelvirio.Solreto.mainActivity.generics;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GenericPresenterFactory<T extends GenericListView> implements Factory<GenericListPresenter<T>> {
  private final Provider<UserRepository> repositoryProvider;

  private final Provider<SchedulerProvider> utilsProvider;

  public GenericPresenterFactory(Provider<UserRepository> repositoryProvider,
      Provider<SchedulerProvider> utilsProvider) {
    this.repositoryProvider = repositoryProvider;
    this.utilsProvider = utilsProvider;
  }

  public static <T extends GenericListView> GenericPresenterFactory<T> create(
      Provider<UserRepository> repositoryProvider, Provider<SchedulerProvider> utilsProvider) {
    return new GenericPresenterFactory<T>(repositoryProvider, utilsProvider);
  }

  @Override
  public GenericListPresenter<T> get() {
    // Nothing is cached here; whether the repository and scheduler are shared depends on how their
    // providers are bound.
    return new GenericListPresenter<T>(repositoryProvider.get(), utilsProvider.get());
  }
}
