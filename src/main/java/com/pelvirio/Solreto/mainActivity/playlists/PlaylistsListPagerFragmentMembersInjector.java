package com.pelvirio.Solreto.mainActivity.playlists;

/**
 * Sets PlaylistsListPagerFragment's presenter field directly.
 */
public final class PlaylistsListPagerFragmentMembersInjector {
  public static void injectMPresenter(PlaylistsListPagerFragment instance,
      PlaylistsPresenter<PlaylistsView> mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
