/*
 * Writes injected values straight into the package-visible fields of a SlidingMenuFragment, one
 * static method per field. The home fragment is stored as an instance, while search, archive,
 * playlists, album list and local music are stored as Lazy handles, so each of those fragments is
 * built only when the menu first calls get on it.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;
import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.home.HomeFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragment;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;
import com.pelvirio.Solreto.mainActivity.search.SearchFragment;

import dagger.Lazy;

public final class SlidingMenuFieldInjector {
  /**
   * Stores the instance as given, so the home fragment already exists when this runs.
   */
  public static void injectHomeFragment(SlidingMenuFragment instance, HomeFragment homeFragment) {
    instance.homeFragment = homeFragment;
  }
  
  /**
   * Stores the handle, not a fragment; creation is deferred to the first get.
   */
  public static void injectSearchFragment(SlidingMenuFragment instance, Lazy<SearchFragment> searchFragment) {
    instance.searchFragment = searchFragment;
  }
  
  public static void injectArchiveFragment(SlidingMenuFragment instance, Lazy<MyArchiveFragment> archiveFragment) {
    instance.archiveFragment = archiveFragment;
  }
  
  public static void injectPlayListFragment(SlidingMenuFragment instance, Lazy<PlaylistsListFragment> playListFragment) {
    instance.playListFragment = playListFragment;
  }
  
  public static void injectAlbumListFragment(SlidingMenuFragment instance, Lazy<AlbumsListFragment> albumListFragment) {
    instance.albumListFragment = albumListFragment;
  }
  
  public static void injectLocalMusicFragment(SlidingMenuFragment instance, Lazy<MyLocalMusicFragment> localMusicFragment) {
    instance.localMusicFragment = localMusicFragment;
  }
}
