package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;

/**
 * Sets LocalAlbumsFragment's presenter and album detail fields directly.
 */
public final class LocalAlbumsFragmentInjector {
  public static void injectPresenter(LocalAlbumsFragment instance, AlbumsPresenter presenter) {
    // The field must stay visible to this package for this direct write to compile.
    instance.mPresenter = presenter;
  }

  public static void injectAlbumDetail(LocalAlbumsFragment instance, AlbumDetailFragment albumDetail) {
    instance.albumDetail = albumDetail;
  }
}
