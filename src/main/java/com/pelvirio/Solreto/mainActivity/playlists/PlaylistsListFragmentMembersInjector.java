package com.pelvirio.Solreto.mainActivity.playlists;

/**
 * Writes the three pager fragment fields of PlaylistsListFragment directly.
 */
public final class PlaylistsListFragmentMembersInjector {
  public static void injectPlayListPagerFragment(PlaylistsListFragment instance,
      PlaylistsListPagerFragment playListPagerFragment) {
    instance.playListPagerFragment = playListPagerFragment;
  }

  public static void injectSecondPlayListPagerFragment(PlaylistsListFragment instance,
      PlaylistsListPagerFragment secondPlayListPagerFragment) {
    // The second slot is stored in playListPagerFragment1 and the third in playListPagerFragment2.
    instance.playListPagerFragment1 = secondPlayListPagerFragment;
  }

  public static void injectThirdPlayListPagerFragment(PlaylistsListFragment instance,
      PlaylistsListPagerFragment thirdPlayListPagerFragment) {
    instance.playListPagerFragment2 = thirdPlayListPagerFragment;
  }
}
