package com.pelvirio.Solreto.mainActivity.playlists;

import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new PlaylistsPresenterImpl on each get(), typed to the view T it will serve.
 */
public final class PlaylistsPresenterFactory<T extends PlaylistsView> implements Factory<PlaylistsPresenterImpl<T>> {
  private final Provider<UserRepository> repositoryProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public PlaylistsPresenterFactory(Provider<UserRepository> repositoryProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static <T extends PlaylistsView> PlaylistsPresenterFactory<T> create(
      Provider<UserRepository> repositoryProvider, Provider<SchedulerProvider> schedulerProvider) {
    return new PlaylistsPresenterFactory<T>(repositoryProvider, schedulerProvider);
  }

  @Override
  public PlaylistsPresenterImpl<T> get() {
    return new PlaylistsPresenterImpl<T>(repositoryProvider.get(), schedulerProvider.get());
  }
}
