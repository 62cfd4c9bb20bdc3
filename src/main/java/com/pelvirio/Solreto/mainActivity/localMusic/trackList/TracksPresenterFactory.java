package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new TracksPresenter over the repository on each get().
 */
public final class TracksPresenterFactory implements Factory<TracksPresenter> {
  private final Provider<UserRepository> repositoryProvider;

  public TracksPresenterFactory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TracksPresenter get() {
    // The repository is fetched on every call. Presenters share one only if the provider returns
    // the same instance.
    return new TracksPresenter(repositoryProvider.get());
  }

  public static TracksPresenterFactory create(Provider<UserRepository> repositoryProvider) {
    return new TracksPresenterFactory(repositoryProvider);
  }
}
