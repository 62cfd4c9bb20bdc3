/*
 * Holds one static setter per injected member of MyArchiveFragment; each writes its argument
 * straight into a field of the fragment, which must therefore be reachable from this package.
 */
package com.pelvirio.Solreto.mainActivity.archive;

import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment;
import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment;
import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragment;
import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragment;

public final class MyArchiveFragmentInjector {
  /**
   * Writes to the field archiveArtistsFragment, whose name differs from this setter's; the Lazy is
   * stored as is and nothing is fetched from it here.
   */
  public static void setArchivedArtistsFragment(MyArchiveFragment instance,
      dagger.Lazy<ArchivedArtistsFragment> archiveArtistsFragment) {
    instance.archiveArtistsFragment = archiveArtistsFragment;
  }

  public static void setArchivedAlbumsFragment(MyArchiveFragment instance,
      dagger.Lazy<ArchivedAlbumsFragment> archivedAlbumsFragment) {
    instance.archivedAlbumsFragment = archivedAlbumsFragment;
  }

  public static void setArchivedPlaylistsFragment(MyArchiveFragment instance,
      dagger.Lazy<ArchivedPlaylistsFragment> archivedPlayListFragment) {
    // Stores into archivedPlayListFragment; the field's spelling differs from the setter name, so
    // a rename has to touch both.
    instance.archivedPlayListFragment = archivedPlayListFragment;
  }

  public static void setArchivedTracksFragment(MyArchiveFragment instance,
      dagger.Lazy<ArchivedTracksFragment> archivedTracksFragment) {
    // No null check is made: whatever the factory passes, including null, becomes the field value.
    instance.archivedTracksFragment = archivedTracksFragment;
  }

  public static void setArchivedVideosFragment(MyArchiveFragment instance,
      dagger.Lazy<ArchivedVideosFragment> archivedVideosFragment) {
    instance.archivedVideosFragment = archivedVideosFragment;
  }

  /**
   * This is the only setter that takes a plain DownloadListFragment instead of a Lazy wrapper,
   * which matches how the factory supplies it.
   */
  public static void setDownloadFragment(MyArchiveFragment instance,
      DownloadListFragment downloadFragment) {
    instance.downloadFragment = downloadFragment;
  }
}
