package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

import com.pelvirio.Solreto.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new AlbumsPresenter over the repository on each get().
 */
public final class AlbumsPresenterFactory implements Factory<AlbumsPresenter> {
  private final Provider<UserRepository> repositoryProvider;

  public AlbumsPresenterFactory(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AlbumsPresenter get() {
    // No scoping here: each get() builds a new presenter and asks the provider for the repository
    // again.
    return new AlbumsPresenter(repositoryProvider.get());
  }

  public static AlbumsPresenterFactory create(Provider<UserRepository> repositoryProvider) {
    return new AlbumsPresenterFactory(repositoryProvider);
  }
}
