package com.pelvirio.Solreto.mainActivity.localMusic;

import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalArtistsFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalTracksFragment;

import dagger.Lazy;

/**
 * Writes the three Lazy tab fields of MyLocalMusicFragment; the tabs are built on first get().
 */
public final class MyLocalMusicFragmentInjector {
  /**
   * The Lazy is stored as given; no tab is built here. The fields must be reachable from this
   * package.
   */
  public static void injectTracksFragment(MyLocalMusicFragment instance,
      Lazy<LocalTracksFragment> tracksFragment) {
    instance.localTracksFragment = tracksFragment;
  }

  public static void injectAlbumsFragment(MyLocalMusicFragment instance,
      Lazy<LocalAlbumsFragment> albumsFragment) {
    instance.localAlbumsFragment = albumsFragment;
  }

  public static void injectArtistsFragment(MyLocalMusicFragment instance,
      Lazy<LocalArtistsFragment> artistsFragment) {
    instance.localArtistsFragment = artistsFragment;
  }
}
