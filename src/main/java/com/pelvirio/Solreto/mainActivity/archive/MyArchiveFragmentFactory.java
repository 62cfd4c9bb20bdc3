package com.pelvirio.Solreto.mainActivity.archive;

import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment;
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.d_2;

import e.b.c_2;

/**
 * Factory that builds a MyArchiveFragment and fills in its dependencies from the providers given
 * at construction. Each get() call returns a new fragment.
 */
public final class MyArchiveFragmentFactory implements c_2<MyArchiveFragment> {
  private final g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final g.a.a_2<DownloadListFragment> downloadListFragmentProvider;

  private final g.a.a_2<ArchivedArtistsFragment> archivedArtistsFragmentProvider;

  private final g.a.a_2<ArchivedVideosFragment> archivedVideosFragmentProvider;

  private final g.a.a_2<ArchivedPlaylistsFragment> archivedPlaylistsFragmentProvider;

  private final g.a.a_2<ArchivedAlbumsFragment> archivedAlbumsFragmentProvider;

  private final g.a.a_2<ArchivedTracksFragment> archivedTracksFragmentProvider;

  public MyArchiveFragmentFactory(g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      g.a.a_2<DownloadListFragment> downloadListFragmentProvider,
      g.a.a_2<ArchivedArtistsFragment> archivedArtistsFragmentProvider,
      g.a.a_2<ArchivedVideosFragment> archivedVideosFragmentProvider,
      g.a.a_2<ArchivedPlaylistsFragment> archivedPlaylistsFragmentProvider,
      g.a.a_2<ArchivedAlbumsFragment> archivedAlbumsFragmentProvider,
      g.a.a_2<ArchivedTracksFragment> archivedTracksFragmentProvider) {
    // The constructor only stores the providers. Nothing is resolved until get() runs.
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.downloadListFragmentProvider = downloadListFragmentProvider;
    this.archivedArtistsFragmentProvider = archivedArtistsFragmentProvider;
    this.archivedVideosFragmentProvider = archivedVideosFragmentProvider;
    this.archivedPlaylistsFragmentProvider = archivedPlaylistsFragmentProvider;
    this.archivedAlbumsFragmentProvider = archivedAlbumsFragmentProvider;
    this.archivedTracksFragmentProvider = archivedTracksFragmentProvider;
  }

  /**
   * Static entry point that wraps the constructor with the same seven providers in the same order.
   */
  public static MyArchiveFragmentFactory create(
      g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      g.a.a_2<DownloadListFragment> downloadListFragmentProvider,
      g.a.a_2<ArchivedArtistsFragment> archivedArtistsFragmentProvider,
      g.a.a_2<ArchivedVideosFragment> archivedVideosFragmentProvider,
      g.a.a_2<ArchivedPlaylistsFragment> archivedPlaylistsFragmentProvider,
      g.a.a_2<ArchivedAlbumsFragment> archivedAlbumsFragmentProvider,
      g.a.a_2<ArchivedTracksFragment> archivedTracksFragmentProvider) {
    return new MyArchiveFragmentFactory(childFragmentInjectorProvider, downloadListFragmentProvider, archivedArtistsFragmentProvider, archivedVideosFragmentProvider, archivedPlaylistsFragmentProvider, archivedAlbumsFragmentProvider, archivedTracksFragmentProvider);
  }

  @Override
  public MyArchiveFragment get() {
    // The fragment is created with its no-argument constructor, and every dependency is assigned
    // afterwards, so none is set while the constructor runs.
    MyArchiveFragment instance = new MyArchiveFragment();
    // The child fragment injector is taken from its provider here, before the archive fields are
    // set.
    d_2.a(instance, childFragmentInjectorProvider.get());
    // The download list fragment is taken from its provider right away. Unlike the other tabs, the
    // fragment receives the instance itself, not a wrapper.
    MyArchiveFragmentInjector.setDownloadFragment(instance, downloadListFragmentProvider.get());
    // The artists, videos, playlists, albums and tracks providers are passed through e.b.b_2.a
    // without calling get() here. The fragment receives the e.a_2 type that the injector setters
    // expect.
    MyArchiveFragmentInjector.setArchivedArtistsFragment(instance, e.b.b_2.a(archivedArtistsFragmentProvider));
    MyArchiveFragmentInjector.setArchivedVideosFragment(instance, e.b.b_2.a(archivedVideosFragmentProvider));
    MyArchiveFragmentInjector.setArchivedPlaylistsFragment(instance, e.b.b_2.a(archivedPlaylistsFragmentProvider));
    MyArchiveFragmentInjector.setArchivedAlbumsFragment(instance, e.b.b_2.a(archivedAlbumsFragmentProvider));
    MyArchiveFragmentInjector.setArchivedTracksFragment(instance, e.b.b_2.a(archivedTracksFragmentProvider));
    return instance;
  }
}
