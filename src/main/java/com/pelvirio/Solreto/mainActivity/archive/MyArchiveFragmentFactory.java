/*
 * Builds a MyArchiveFragment on each get() call by creating it with its no-argument constructor
 * and then filling its members through setter calls. The seven providers are captured at
 * construction and only read inside get(). The child fragment injector and the download list
 * fragment are fetched from their providers at once. The artists, videos, playlists, albums and
 * tracks fragments are handed over as Lazy wrappers that reach their providers only when the
 * fragment asks for them. MyArchiveFragmentInjector performs the field writes, so this factory and
 * that class must agree on each setter's parameter type.
 */
package com.pelvirio.Solreto.mainActivity.archive;

import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment;
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Factory;

/**
 * Implements Dagger's Factory, so a component calls get() whenever it needs a MyArchiveFragment;
 * nothing is cached here, so every call yields a new fragment.
 */
public final class MyArchiveFragmentFactory implements Factory<MyArchiveFragment> {
  /**
   * Supplies the injector that the fragment uses to inject its own child fragments; it is read
   * once per get().
   */
  private final javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final javax.inject.Provider<DownloadListFragment> downloadListFragmentProvider;

  private final javax.inject.Provider<ArchivedArtistsFragment> archivedArtistsFragmentProvider;

  private final javax.inject.Provider<ArchivedVideosFragment> archivedVideosFragmentProvider;

  private final javax.inject.Provider<ArchivedPlaylistsFragment> archivedPlaylistsFragmentProvider;

  private final javax.inject.Provider<ArchivedAlbumsFragment> archivedAlbumsFragmentProvider;

  private final javax.inject.Provider<ArchivedTracksFragment> archivedTracksFragmentProvider;

  /**
   * Stores the providers unchanged; none of them is called until get() runs.
   */
  public MyArchiveFragmentFactory(javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      javax.inject.Provider<DownloadListFragment> downloadListFragmentProvider,
      javax.inject.Provider<ArchivedArtistsFragment> archivedArtistsFragmentProvider,
      javax.inject.Provider<ArchivedVideosFragment> archivedVideosFragmentProvider,
      javax.inject.Provider<ArchivedPlaylistsFragment> archivedPlaylistsFragmentProvider,
      javax.inject.Provider<ArchivedAlbumsFragment> archivedAlbumsFragmentProvider,
      javax.inject.Provider<ArchivedTracksFragment> archivedTracksFragmentProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.downloadListFragmentProvider = downloadListFragmentProvider;
    this.archivedArtistsFragmentProvider = archivedArtistsFragmentProvider;
    this.archivedVideosFragmentProvider = archivedVideosFragmentProvider;
    this.archivedPlaylistsFragmentProvider = archivedPlaylistsFragmentProvider;
    this.archivedAlbumsFragmentProvider = archivedAlbumsFragmentProvider;
    this.archivedTracksFragmentProvider = archivedTracksFragmentProvider;
  }

  /**
   * Static entry point equal to calling the constructor with the same seven providers in the same
   * order.
   */
  public static MyArchiveFragmentFactory create(
      javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      javax.inject.Provider<DownloadListFragment> downloadListFragmentProvider,
      javax.inject.Provider<ArchivedArtistsFragment> archivedArtistsFragmentProvider,
      javax.inject.Provider<ArchivedVideosFragment> archivedVideosFragmentProvider,
      javax.inject.Provider<ArchivedPlaylistsFragment> archivedPlaylistsFragmentProvider,
      javax.inject.Provider<ArchivedAlbumsFragment> archivedAlbumsFragmentProvider,
      javax.inject.Provider<ArchivedTracksFragment> archivedTracksFragmentProvider) {
    return new MyArchiveFragmentFactory(childFragmentInjectorProvider, downloadListFragmentProvider, archivedArtistsFragmentProvider, archivedVideosFragmentProvider, archivedPlaylistsFragmentProvider, archivedAlbumsFragmentProvider, archivedTracksFragmentProvider);
  }

  @Override
  public MyArchiveFragment get() {
    MyArchiveFragment instance = new MyArchiveFragment();
    // Fills the injector that the base DaggerFragment hands out to its child fragments when they
    // ask to be injected.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    // Calls get() right away, so a DownloadListFragment is created together with every
    // MyArchiveFragment, unlike the five fragments set below.
    MyArchiveFragmentInjector.setDownloadFragment(instance, downloadListFragmentProvider.get());
    // The artists, videos, playlists, albums and tracks providers are passed through DoubleCheck.lazy
    // without calling get() here. The fragment receives the Lazy type that the injector setters
    // expect.
    MyArchiveFragmentInjector.setArchivedArtistsFragment(instance, dagger.internal.DoubleCheck.lazy(archivedArtistsFragmentProvider));
    // Each call of get() wraps the provider in a new Lazy, and that Lazy calls the provider at
    // most once and then keeps returning the same object.
    MyArchiveFragmentInjector.setArchivedVideosFragment(instance, dagger.internal.DoubleCheck.lazy(archivedVideosFragmentProvider));
    MyArchiveFragmentInjector.setArchivedPlaylistsFragment(instance, dagger.internal.DoubleCheck.lazy(archivedPlaylistsFragmentProvider));
    MyArchiveFragmentInjector.setArchivedAlbumsFragment(instance, dagger.internal.DoubleCheck.lazy(archivedAlbumsFragmentProvider));
    MyArchiveFragmentInjector.setArchivedTracksFragment(instance, dagger.internal.DoubleCheck.lazy(archivedTracksFragmentProvider));
    return instance;
  }
}
