/*
 * Builds AlbumDetailFragment instances for Dagger: get() creates the fragment with its no-argument
 * constructor, sets the child-fragment dispatcher through DaggerFragment's members injector, then
 * sets the presenter through AlbumDetailFragmentInjector. Every get() reads both providers again,
 * so whether fragments share a presenter depends on how presenterProvider is scoped.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlbumDetailFragmentFactory implements Factory<AlbumDetailFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final Provider<AlbumDetailPresenter<AlbumDetailView>> presenterProvider;

  public AlbumDetailFragmentFactory(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<AlbumDetailPresenter<AlbumDetailView>> presenterProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public AlbumDetailFragment get() {
    AlbumDetailFragment instance = newInstance();
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injectorProvider.get());
    AlbumDetailFragmentInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }

  public static AlbumDetailFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<AlbumDetailPresenter<AlbumDetailView>> presenterProvider) {
    return new AlbumDetailFragmentFactory(injectorProvider, presenterProvider);
  }

  /**
   * Plain construction with no injection; a caller using it directly must set the dispatcher and
   * presenter itself, as get() does.
   */
  public static AlbumDetailFragment newInstance() {
    return new AlbumDetailFragment();
  }
}
