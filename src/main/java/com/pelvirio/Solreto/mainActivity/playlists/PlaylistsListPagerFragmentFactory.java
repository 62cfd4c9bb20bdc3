package com.pelvirio.Solreto.mainActivity.playlists;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds PlaylistsListPagerFragment instances with a child injector and a presenter taken from the
 * providers on each get().
 */
public final class PlaylistsListPagerFragmentFactory implements Factory<PlaylistsListPagerFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<PlaylistsPresenter<PlaylistsView>> presenterProvider;

  public PlaylistsListPagerFragmentFactory(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<PlaylistsPresenter<PlaylistsView>> presenterProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static PlaylistsListPagerFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<PlaylistsPresenter<PlaylistsView>> presenterProvider) {
    return new PlaylistsListPagerFragmentFactory(childFragmentInjectorProvider, presenterProvider);
  }

  /**
   * Plain construction with no injection; the caller has to inject.
   */
  public static PlaylistsListPagerFragment newInstance() {
    return new PlaylistsListPagerFragment();
  }

  @Override
  public PlaylistsListPagerFragment get() {
    // Built through newInstance and then injected here, so instances from this path are always
    // complete.
    PlaylistsListPagerFragment instance = newInstance();
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    // Each pager fragment makes its own presenter call. Pages share a presenter only if that
    // provider is scoped.
    PlaylistsListPagerFragmentMembersInjector.injectMPresenter(instance, presenterProvider.get());
    return instance;
  }
}
