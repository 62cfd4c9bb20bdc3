/*
 * Supplies AlbumRateDialogFragment instances to Dagger: get() creates the dialog, sets its
 * child-fragment dispatcher through DaggerAppCompatDialogFragment's members injector, then sets
 * its presenter through AlbumRateDialogFragmentInjector. Its presenter is typed
 * AlbumDetailPresenter2 over AlbumDetailView2, apart from the detail screen's presenter, and both
 * providers are read on every get().
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumRateDialogFragmentFactory implements Factory<AlbumRateDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final Provider<AlbumDetailPresenter2<AlbumDetailView2>> presenterProvider;

  public AlbumRateDialogFragmentFactory(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<AlbumDetailPresenter2<AlbumDetailView2>> presenterProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AlbumRateDialogFragment get() {
    AlbumRateDialogFragment instance = newInstance();
    dagger.android.support.DaggerAppCompatDialogFragment_MembersInjector.injectChildFragmentInjector(instance, injectorProvider.get());
    AlbumRateDialogFragmentInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static AlbumRateDialogFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<AlbumDetailPresenter2<AlbumDetailView2>> presenterProvider) {
    return new AlbumRateDialogFragmentFactory(injectorProvider, presenterProvider);
  }

  /**
   * Bare construction with no injection; only get() fills in the dispatcher and presenter.
   */
  public static AlbumRateDialogFragment newInstance() {
    return new AlbumRateDialogFragment();
  }
}
