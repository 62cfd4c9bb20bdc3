package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() makes a new LocalAlbumsFragment with its child fragment injector, its presenter and a
 * detail fragment taken from the providers.
 */
public final class LocalAlbumsFragmentFactory implements Factory<LocalAlbumsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final Provider<AlbumsPresenter> presenterProvider;

  private final Provider<AlbumDetailFragment> albumDetailProvider;

  public LocalAlbumsFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<AlbumsPresenter> presenterProvider, Provider<AlbumDetailFragment> albumDetailProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
    this.albumDetailProvider = albumDetailProvider;
  }

  public static LocalAlbumsFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<AlbumsPresenter> presenterProvider, Provider<AlbumDetailFragment> albumDetailProvider) {
    return new LocalAlbumsFragmentFactory(injectorProvider, presenterProvider, albumDetailProvider);
  }

  @Override
  public LocalAlbumsFragment get() {
    // All members are written on the new instance before it is returned, so no lifecycle call can
    // see them unset.
    LocalAlbumsFragment instance = new LocalAlbumsFragment();
    // The child injector lets this fragment inject the fragments it hosts in turn.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injectorProvider.get());
    LocalAlbumsFragmentInjector.injectPresenter(instance, presenterProvider.get());
    // Each albums fragment makes its own provider call for the detail fragment. Two albums
    // fragments share one only if the provider is scoped.
    LocalAlbumsFragmentInjector.injectAlbumDetail(instance, albumDetailProvider.get());
    return instance;
  }
}
