/*
 * Static setters that assign HomePresenter2's three lazy fragment fields directly; HomeTabsFactory
 * calls all three after constructing the presenter. The generic bound only matches the presenter's
 * view type and plays no part in the assignment.
 */
package com.pelvirio.Solreto.mainActivity.home;

import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;
import com.pelvirio.Solreto.mainActivity.generics.GenericListFragment;
import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;

import dagger.Lazy;

public final class HomeTabsInjector {
  public static <T extends HomeView> void injectAlbumsFragment(
      HomePresenter2<T> instance, Lazy<AlbumsListFragment> albumListFragment) {
    instance.albumsListFragment = albumListFragment;
  }

  public static <T extends HomeView> void injectGenericFragment(
      HomePresenter2<T> instance, Lazy<GenericListFragment> genericListFragment) {
    instance.genericListFragment = genericListFragment;
  }

  public static <T extends HomeView> void injectPlaylistsFragment(
      HomePresenter2<T> instance, Lazy<PlaylistsListFragment> playListFragment) {
    instance.playlistsListFragment = playListFragment;
  }
}
