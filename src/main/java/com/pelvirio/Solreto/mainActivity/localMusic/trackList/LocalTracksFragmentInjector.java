package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

/**
 * Sets LocalTracksFragment's presenter field directly.
 */
public final class LocalTracksFragmentInjector {
  public static void injectPresenter(LocalTracksFragment instance, TracksPresenter presenter) {
    // The field must stay visible to this package for this direct write to compile.
    instance.mPresenter = presenter;
  }
}
