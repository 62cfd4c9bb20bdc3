package com.pelvirio.Solreto.mainActivity.albums.detail;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.d_2;

import e.b.c_2;

import g.a.a_2;

/**
 * Provider for the album detail fragment; each get returns a new fragment with its Android
 * injector and presenter set.
 */
public final class AlbumDetailFragmentFactory implements c_2<AlbumDetailFragment> {
  private final a_2<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final a_2<AlbumDetailPresenter<AlbumDetailView>> presenterProvider;

  public AlbumDetailFragmentFactory(
      a_2<DispatchingAndroidInjector<Fragment>> injectorProvider,
      a_2<AlbumDetailPresenter<AlbumDetailView>> presenterProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AlbumDetailFragment get() {
    AlbumDetailFragment instance = newInstance();
    // The injector is set before the presenter, matching the order the fields are filled.
    d_2.a(instance, injectorProvider.get());
    AlbumDetailFragmentInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static AlbumDetailFragmentFactory create(
      a_2<DispatchingAndroidInjector<Fragment>> injectorProvider,
      a_2<AlbumDetailPresenter<AlbumDetailView>> presenterProvider) {
    return new AlbumDetailFragmentFactory(injectorProvider, presenterProvider);
  }

  public static AlbumDetailFragment newInstance() {
    return new AlbumDetailFragment();
  }
}
