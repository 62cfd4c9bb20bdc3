package com.pelvirio.Solreto.mainActivity.albums.detail;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import e.b.c_2;

import g.a.a_2;

/**
 * Provider for the rate dialog fragment; each get returns a new dialog with its injector and
 * presenter set.
 */
public final class AlbumRateDialogFragmentFactory implements c_2<AlbumRateDialogFragment> {
  private final a_2<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final a_2<AlbumDetailPresenter2<AlbumDetailView2>> presenterProvider;

  public AlbumRateDialogFragmentFactory(
      a_2<DispatchingAndroidInjector<Fragment>> injectorProvider,
      a_2<AlbumDetailPresenter2<AlbumDetailView2>> presenterProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AlbumRateDialogFragment get() {
    AlbumRateDialogFragment instance = newInstance();
    dagger.android.support.c_2.a(instance, injectorProvider.get());
    AlbumRateDialogFragmentInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static AlbumRateDialogFragmentFactory create(
      a_2<DispatchingAndroidInjector<Fragment>> injectorProvider,
      a_2<AlbumDetailPresenter2<AlbumDetailView2>> presenterProvider) {
    return new AlbumRateDialogFragmentFactory(injectorProvider, presenterProvider);
  }

  public static AlbumRateDialogFragment newInstance() {
    return new AlbumRateDialogFragment();
  }
}
