/*
 * Static setters that each write a supplied pager fragment straight into one field of an
 * AlbumsListFragment; the factory calls all four in order, first to fourth.
 */
package com.pelvirio.Solreto.mainActivity.albums;

public final class AlbumsListFragmentMembersInjector  {
  public static void injectFirstPagerFragment(AlbumsListFragment instance,
      AlbumsListPagerFragment firstPagerFragment) {
    // The field names don't follow the setter names: first maps to albumListPagerFragment, second
    // to albumListPagerFragment1, and so on up to albumListPagerFragment3.
    instance.albumListPagerFragment = firstPagerFragment;
  }

  public static void injectSecondPagerFragment(AlbumsListFragment instance,
      AlbumsListPagerFragment secondPagerFragment) {
    instance.albumListPagerFragment1 = secondPagerFragment;
  }

  public static void injectThirdPagerFragment(AlbumsListFragment instance,
      AlbumsListPagerFragment thirdPagerFragment) {
    instance.albumListPagerFragment2 = thirdPagerFragment;
  }

  public static void injectFourthPagerFragment(AlbumsListFragment instance,
      AlbumsListPagerFragment fourthPagerFragment) {
    instance.albumListPagerFragment3 = fourthPagerFragment;
  }
}
