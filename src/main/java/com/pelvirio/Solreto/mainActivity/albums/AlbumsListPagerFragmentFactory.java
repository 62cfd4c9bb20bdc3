/*
 * Creates AlbumsListPagerFragment instances and injects into each one the child-fragment injector
 * and a presenter, each pulled from its own provider at get() time. newInstance() only constructs
 * the fragment without injecting anything, and get() calls it first and then sets both fields.
 */
package com.pelvirio.Solreto.mainActivity.albums;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public final class AlbumsListPagerFragmentFactory implements dagger.internal.Factory<AlbumsListPagerFragment> {
  private final javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final javax.inject.Provider<AlbumsListPresenter<AlbumsListView>> presenterProvider;

  public AlbumsListPagerFragmentFactory(
      javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      javax.inject.Provider<AlbumsListPresenter<AlbumsListView>> presenterProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static AlbumsListPagerFragmentFactory create(
      javax.inject.Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      javax.inject.Provider<AlbumsListPresenter<AlbumsListView>> presenterProvider) {
    return new AlbumsListPagerFragmentFactory(childFragmentInjectorProvider, presenterProvider);
  }

  /**
   * Static, so an empty fragment can be made without a factory instance; its result has neither
   * injector nor presenter set.
   */
  public static AlbumsListPagerFragment newInstance() {
    return new AlbumsListPagerFragment();
  }

  @Override
  public AlbumsListPagerFragment get() {
    AlbumsListPagerFragment instance = newInstance();
    dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    // A separate presenterProvider.get() runs for each fragment, so pager fragments share a
    // presenter only if the provider hands back one object.
    AlbumsListPagerFragmentMembersInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }
}
