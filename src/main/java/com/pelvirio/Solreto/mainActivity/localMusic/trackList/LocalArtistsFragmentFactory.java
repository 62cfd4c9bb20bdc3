package com.pelvirio.Solreto.mainActivity.localMusic.trackList;

import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() makes a new LocalArtistsFragment with its child fragment injector, its presenter and a
 * detail fragment taken from the providers.
 */
public final class LocalArtistsFragmentFactory implements Factory<LocalArtistsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final Provider<ArtistsPresenter> presenterProvider;

  private final Provider<ArtistDetailFragment> artistDetailProvider;

  public LocalArtistsFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<ArtistsPresenter> presenterProvider, Provider<ArtistDetailFragment> artistDetailProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
    this.artistDetailProvider = artistDetailProvider;
  }

  public static LocalArtistsFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<ArtistsPresenter> presenterProvider, Provider<ArtistDetailFragment> artistDetailProvider) {
    return new LocalArtistsFragmentFactory(injectorProvider, presenterProvider, artistDetailProvider);
  }

  @Override
  public LocalArtistsFragment get() {
    // All members are written on the new instance before it is returned, so no lifecycle call can
    // see them unset.
    LocalArtistsFragment instance = new LocalArtistsFragment();
    // The child injector lets this fragment inject the fragments it hosts in turn.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injectorProvider.get());
    LocalArtistsFragmentInjector.injectPresenter(instance, presenterProvider.get());
    // Each artists fragment makes its own provider call for the detail fragment. Two artists
    // fragments share one only if the provider is scoped.
    LocalArtistsFragmentInjector.injectArtistDetail(instance, artistDetailProvider.get());
    return instance;
  }
}
