package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new ArtistsPresenter over the repository on each get().
 */
public final class ArtistsPresenterFactory implements Factory<ArtistsPresenter> {
  private final Provider<UserRepository> repositoryProvider;

  public ArtistsPresenterFactory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ArtistsPresenter get() {
    // The repository is fetched on every call. Presenters share one only if the provider returns
    // the same instance.
    return new ArtistsPresenter(repositoryProvider.get());
  }

  public static ArtistsPresenterFactory create(Provider<UserRepository> repositoryProvider) {
    return new ArtistsPresenterFactory(repositoryProvider);
  }
}
