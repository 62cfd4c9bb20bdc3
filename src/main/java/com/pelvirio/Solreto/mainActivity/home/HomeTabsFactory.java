/*
 * Builds a HomePresenter2 for Dagger. Each get() constructs a new presenter from a UserRepository
 * and a SchedulerProvider, then gives it lazy handles to a playlists list fragment, an albums list
 * fragment and a generic list fragment. No fragment is created here; each one is requested the
 * first time the presenter calls get() on its handle. create is a static shorthand for the
 * constructor.
 */
package com.pelvirio.Solreto.mainActivity.home;

import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;
import com.pelvirio.Solreto.mainActivity.generics.GenericListFragment;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;
import com.pelvirio.Solreto.repository.UserRepository;
import com.pelvirio.Solreto.utils.rx.SchedulerProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.DoubleCheck;

public final class HomeTabsFactory<T extends HomeView> implements Factory<HomePresenter2<T>> {
  private final Provider<UserRepository> repositoryProvider;

  private final Provider<SchedulerProvider> utilsProvider;

  private final Provider<PlaylistsListFragment> playlistsFragmentProvider;

  private final Provider<AlbumsListFragment> albumsFragmentProvider;

  private final Provider<GenericListFragment> genericFragmentProvider;

  public HomeTabsFactory(Provider<UserRepository> repositoryProvider,
      Provider<SchedulerProvider> utilsProvider,
      Provider<PlaylistsListFragment> playlistsFragmentProvider,
      Provider<AlbumsListFragment> albumsFragmentProvider,
      Provider<GenericListFragment> genericFragmentProvider) {
    this.repositoryProvider = repositoryProvider;
    this.utilsProvider = utilsProvider;
    this.playlistsFragmentProvider = playlistsFragmentProvider;
    this.albumsFragmentProvider = albumsFragmentProvider;
    this.genericFragmentProvider = genericFragmentProvider;
  }

  public static <T extends HomeView> HomeTabsFactory<T> create(
      Provider<UserRepository> repositoryProvider, Provider<SchedulerProvider> utilsProvider,
      Provider<PlaylistsListFragment> playlistsFragmentProvider,
      Provider<AlbumsListFragment> albumsFragmentProvider,
      Provider<GenericListFragment> genericFragmentProvider) {
    return new HomeTabsFactory<T>(repositoryProvider, utilsProvider, playlistsFragmentProvider,
        albumsFragmentProvider, genericFragmentProvider);
  }

  @Override
  public HomePresenter2<T> get() {
    // The repository and scheduler arrive through the constructor, while the three fragment
    // handles are set as fields afterwards, so the presenter's constructor cannot use them.
    HomePresenter2<T> instance = new HomePresenter2<T>(repositoryProvider.get(), utilsProvider.get());
    // Each presenter gets its own DoubleCheck.lazy wrappers. Repeated get() calls on one handle
    // return the same fragment, while two presenters each obtain their own unless the provider
    // itself is scoped.
    HomeTabsInjector.injectPlaylistsFragment(instance, DoubleCheck.lazy(playlistsFragmentProvider));
    HomeTabsInjector.injectAlbumsFragment(instance, DoubleCheck.lazy(albumsFragmentProvider));
    HomeTabsInjector.injectGenericFragment(instance, DoubleCheck.lazy(genericFragmentProvider));
    return instance;
  }
}
