package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() makes a new LocalTracksFragment with its child fragment injector and presenter set.
 */
public final class LocalTracksFragmentFactory implements Factory<LocalTracksFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final Provider<TracksPresenter> presenterProvider;

  public LocalTracksFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<TracksPresenter> presenterProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static LocalTracksFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<TracksPresenter> presenterProvider) {
    return new LocalTracksFragmentFactory(injectorProvider, presenterProvider);
  }

  @Override
  public LocalTracksFragment get() {
    // The child injector and presenter are written before the instance is returned, so no
    // lifecycle call sees them unset.
    LocalTracksFragment instance = new LocalTracksFragment();
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injectorProvider.get());
    // Each fragment makes its own provider call. With TracksPresenterFactory behind it, every
    // fragment gets a fresh presenter.
    LocalTracksFragmentInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }
}
