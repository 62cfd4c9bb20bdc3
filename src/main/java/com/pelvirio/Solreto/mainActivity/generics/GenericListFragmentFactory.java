/*
 * Builds a GenericListFragment for Dagger. Each get() creates a new fragment, then sets its
 * child-fragment injector and its presenter, asking each provider once per instance. The create
 * method is a static shorthand for the constructor.
 */
package com.pelvirio.Solreto.mainActivity.generics;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GenericListFragmentFactory implements Factory<GenericListFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final Provider<GenericPresenter<GenericListView>> presenterProvider;

  public GenericListFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<GenericPresenter<GenericListView>> presenterProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static GenericListFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<GenericPresenter<GenericListView>> presenterProvider) {
    return new GenericListFragmentFactory(injectorProvider, presenterProvider);
  }

  @Override
  public GenericListFragment get() {
    // Fields are filled by direct assignment after construction, so the fragment's constructor
    // cannot see the presenter yet.
    GenericListFragment instance = new GenericListFragment();
    dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injectorProvider.get());
    GenericListFragmentPresenterInjector.injectPresenter(instance, presenterProvider.get());
    return instance;
  }
}
