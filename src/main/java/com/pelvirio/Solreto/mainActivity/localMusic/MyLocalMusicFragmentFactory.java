package com.pelvirio.Solreto.mainActivity.localMusic;

import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalAlbumsFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalArtistsFragment;
import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalTracksFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() makes a new MyLocalMusicFragment whose three tabs are Lazy over the providers. The
 * fragment is a plain Fragment, so no child fragment injector is set.
 */
public final class MyLocalMusicFragmentFactory implements Factory<MyLocalMusicFragment> {
  private final Provider<LocalTracksFragment> tracksFragmentProvider;

  private final Provider<LocalAlbumsFragment> albumsFragmentProvider;

  private final Provider<LocalArtistsFragment> artistsFragmentProvider;

  public MyLocalMusicFragmentFactory(Provider<LocalTracksFragment> tracksFragmentProvider,
      Provider<LocalAlbumsFragment> albumsFragmentProvider,
      Provider<LocalArtistsFragment> artistsFragmentProvider) {
    this.tracksFragmentProvider = tracksFragmentProvider;
    this.albumsFragmentProvider = albumsFragmentProvider;
    this.artistsFragmentProvider = artistsFragmentProvider;
  }

  /**
   * Equivalent to the constructor.
   */
  public static MyLocalMusicFragmentFactory create(
      Provider<LocalTracksFragment> tracksFragmentProvider,
      Provider<LocalAlbumsFragment> albumsFragmentProvider,
      Provider<LocalArtistsFragment> artistsFragmentProvider) {
    return new MyLocalMusicFragmentFactory(
        tracksFragmentProvider, albumsFragmentProvider, artistsFragmentProvider);
  }

  @Override
  public MyLocalMusicFragment get() {
    // The tabs are wired right after construction, before the fragment is handed out. Each
    // DoubleCheck.lazy calls its provider once on first get() and returns that same tab on later
    // calls.
    MyLocalMusicFragment instance = new MyLocalMusicFragment();
    MyLocalMusicFragmentInjector.injectTracksFragment(instance, DoubleCheck.lazy(tracksFragmentProvider));
    MyLocalMusicFragmentInjector.injectAlbumsFragment(instance, DoubleCheck.lazy(albumsFragmentProvider));
    MyLocalMusicFragmentInjector.injectArtistsFragment(instance, DoubleCheck.lazy(artistsFragmentProvider));
    return instance;
  }
}
