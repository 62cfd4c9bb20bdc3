/*
 * Builds an AlbumsListFragment and fills in its dependencies before returning it. The
 * child-fragment injector comes from one provider, and four pager-fragment fields come from a
 * second provider. Both providers are stored at construction and read only inside get(), so each
 * get() yields a new fragment wired with whatever the providers return at that moment.
 */
package com.pelvirio.Solreto.mainActivity.albums;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class AlbumsListFragmentFactory implements dagger.internal.Factory<AlbumsListFragment> {
  private final javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final javax.inject.Provider<AlbumsListPagerFragment> albumListPagerFragmentProvider;

  public AlbumsListFragmentFactory(javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      javax.inject.Provider<AlbumsListPagerFragment> albumListPagerFragmentProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.albumListPagerFragmentProvider = albumListPagerFragmentProvider;
  }

  public static AlbumsListFragmentFactory create(
      javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      javax.inject.Provider<AlbumsListPagerFragment> albumListPagerFragmentProvider) {
    return new AlbumsListFragmentFactory(childFragmentInjectorProvider, albumListPagerFragmentProvider);
  }

  @Override
  public AlbumsListFragment get() {
    // The fragment is built with its no-argument constructor; all dependencies are written into
    // fields afterwards.
    AlbumsListFragment instance = new AlbumsListFragment();
    dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    // The pager provider's get() is called once per field, so the four fields hold one shared
    // object only if that provider returns the same instance each time.
    AlbumsListFragmentMembersInjector.injectFirstPagerFragment(instance, albumListPagerFragmentProvider.get());
    AlbumsListFragmentMembersInjector.injectSecondPagerFragment(instance, albumListPagerFragmentProvider.get());
    AlbumsListFragmentMembersInjector.injectThirdPagerFragment(instance, albumListPagerFragmentProvider.get());
    AlbumsListFragmentMembersInjector.injectFourthPagerFragment(instance, albumListPagerFragmentProvider.get());
    return instance;
  }
}
