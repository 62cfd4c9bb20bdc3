package com.pelvirio.Solreto.mainActivity.playlists;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PlaylistsListFragment and fills its injected members; each of its three pager slots
 * gets its own get() from the pager provider.
 */
public final class PlaylistsListFragmentFactory implements Factory<PlaylistsListFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<PlaylistsListPagerFragment> pagerFragmentProvider;

  public PlaylistsListFragmentFactory(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<PlaylistsListPagerFragment> pagerFragmentProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.pagerFragmentProvider = pagerFragmentProvider;
  }

  public static PlaylistsListFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<PlaylistsListPagerFragment> pagerFragmentProvider) {
    return new PlaylistsListFragmentFactory(childFragmentInjectorProvider, pagerFragmentProvider);
  }

  @Override
  public PlaylistsListFragment get() {
    PlaylistsListFragment instance = new PlaylistsListFragment();
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    // Three separate provider calls give each pager slot its own fragment. A single fragment
    // instance cannot be added in two places.
    PlaylistsListFragmentMembersInjector.injectPlayListPagerFragment(instance, pagerFragmentProvider.get());
    PlaylistsListFragmentMembersInjector.injectSecondPlayListPagerFragment(instance, pagerFragmentProvider.get());
    PlaylistsListFragmentMembersInjector.injectThirdPlayListPagerFragment(instance, pagerFragmentProvider.get());
    return instance;
  }
}
