package com.pelvirio.Solreto.mainActivity.archive;

import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment;
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragment;

/**
 * Static setters that write straight into MyArchiveFragment's fields. Those fields must stay
 * visible to this package for these assignments to compile.
 */
public final class MyArchiveFragmentInjector {
  /**
   * Each wrapped setter overwrites the field it names. A second call replaces the earlier value.
   */
  public static void setArchivedArtistsFragment(MyArchiveFragment instance,
      e.a_2<ArchivedArtistsFragment> archiveArtistsFragment) {
    instance.archiveArtistsFragment = archiveArtistsFragment;
  }

  public static void setArchivedAlbumsFragment(MyArchiveFragment instance,
      e.a_2<ArchivedAlbumsFragment> archivedAlbumsFragment) {
    instance.archivedAlbumsFragment = archivedAlbumsFragment;
  }

  public static void setArchivedPlaylistsFragment(MyArchiveFragment instance,
      e.a_2<ArchivedPlaylistsFragment> archivedPlayListFragment) {
    instance.archivedPlayListFragment = archivedPlayListFragment;
  }

  public static void setArchivedTracksFragment(MyArchiveFragment instance,
      e.a_2<ArchivedTracksFragment> archivedTracksFragment) {
    instance.archivedTracksFragment = archivedTracksFragment;
  }

  public static void setArchivedVideosFragment(MyArchiveFragment instance,
      e.a_2<ArchivedVideosFragment> archivedVideosFragment) {
    instance.archivedVideosFragment = archivedVideosFragment;
  }

  /**
   * This is the only setter that takes a plain DownloadListFragment instead of an e.a_2 wrapper,
   * which matches how the factory supplies it.
   */
  public static void setDownloadFragment(MyArchiveFragment instance,
      DownloadListFragment downloadFragment) {
    instance.downloadFragment = downloadFragment;
  }
}
