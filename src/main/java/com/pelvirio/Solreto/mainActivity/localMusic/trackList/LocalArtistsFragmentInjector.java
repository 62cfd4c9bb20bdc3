package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;

/**
 * Sets LocalArtistsFragment's presenter and artist detail fields directly.
 */
public final class LocalArtistsFragmentInjector {
  public static void injectPresenter(LocalArtistsFragment instance, ArtistsPresenter presenter) {
    // The field must stay visible to this package for this direct write to compile.
    instance.mPresenter = presenter;
  }

  public static void injectArtistDetail(LocalArtistsFragment instance, ArtistDetailFragment artistDetail) {
    // The target field is named artistsDetail, not artistDetail.
    instance.artistsDetail = artistDetail;
  }
}
