/*
 * Creates HomeFragment instances for Dagger. Each get() makes a new fragment, sets its
 * child-fragment injector and gives it a presenter from the provider. It also hands the fragment a
 * lazy wrapper around the SearchFragment provider. create is a static shorthand for the
 * constructor.
 */
package com.pelvirio.Solreto.mainActivity.home;

import androidx.fragment.app.Fragment;

import com.pelvirio.Solreto.mainActivity.search.SearchFragment;

import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.DoubleCheck;

public final class HomeFragmentFactory implements Factory<HomeFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  private final Provider<HomePresenter<HomeView>> presenterProvider;

  private final Provider<SearchFragment> searchFragmentProvider;

  public HomeFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<HomePresenter<HomeView>> presenterProvider,
      Provider<SearchFragment> searchFragmentProvider) {
    this.injectorProvider = injectorProvider;
    this.presenterProvider = presenterProvider;
    this.searchFragmentProvider = searchFragmentProvider;
  }

  public static HomeFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider,
      Provider<HomePresenter<HomeView>> presenterProvider,
      Provider<SearchFragment> searchFragmentProvider) {
    return new HomeFragmentFactory(injectorProvider, presenterProvider, searchFragmentProvider);
  }

  @Override
  public HomeFragment get() {
    HomeFragment instance = new HomeFragment();
    dagger.android.support.DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injectorProvider.get());
    HomeFragmentInjector.injectPresenter(instance, presenterProvider.get());
    // DoubleCheck.lazy defers asking for the SearchFragment until the home fragment first calls
    // get() on it, and returns that same instance on later calls. Each HomeFragment receives its
    // own wrapper.
    HomeFragmentInjector.injectSearchFragment(instance, DoubleCheck.lazy(searchFragmentProvider));
    return instance;
  }
}
