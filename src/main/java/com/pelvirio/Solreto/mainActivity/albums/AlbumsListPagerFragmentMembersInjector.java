/*
 * Static setter that writes a presenter into an AlbumsListPagerFragment's mPresenter field; the
 * pager factory's get() calls it right after building the fragment.
 */
package com.pelvirio.Solreto.mainActivity.albums;

public final class AlbumsListPagerFragmentMembersInjector  {
  public static void injectPresenter(AlbumsListPagerFragment instance,
      AlbumsListPresenter<AlbumsListView> presenter) {
    instance.mPresenter = presenter;
  }
}
