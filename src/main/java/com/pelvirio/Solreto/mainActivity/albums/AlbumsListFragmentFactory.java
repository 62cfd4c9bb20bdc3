package com.pelvirio.Solreto.mainActivity.albums;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Builds an AlbumsListFragment and fills its injected members; every get() returns a new fragment
 * with its own pager fragments.
 */
public final class AlbumsListFragmentFactory implements e.b.c_2<AlbumsListFragment> {
  private final g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final g.a.a_2<AlbumsListPagerFragment> albumListPagerFragmentProvider;

  public AlbumsListFragmentFactory(g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      g.a.a_2<AlbumsListPagerFragment> albumListPagerFragmentProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.albumListPagerFragmentProvider = albumListPagerFragmentProvider;
  }

  public static AlbumsListFragmentFactory create(
      g.a.a_2<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      g.a.a_2<AlbumsListPagerFragment> albumListPagerFragmentProvider) {
    return new AlbumsListFragmentFactory(childFragmentInjectorProvider, albumListPagerFragmentProvider);
  }

  @Override
  public AlbumsListFragment get() {
    AlbumsListFragment instance = new AlbumsListFragment();
    // The child fragment injector is set before the pager fields, so it is in place however the
    // pager fields are later used.
    dagger.android.support.d_2.a(instance, childFragmentInjectorProvider.get());
    // Each pager slot calls the provider separately, so the four slots get four separate get()
    // results, not one shared fragment.
    AlbumsListFragmentMembersInjector.injectFirstPagerFragment(instance, albumListPagerFragmentProvider.get());
    AlbumsListFragmentMembersInjector.injectSecondPagerFragment(instance, albumListPagerFragmentProvider.get());
    AlbumsListFragmentMembersInjector.injectThirdPagerFragment(instance, albumListPagerFragmentProvider.get());
    AlbumsListFragmentMembersInjector.injectFourthPagerFragment(instance, albumListPagerFragmentProvider.get());
    return instance;
  }
}
