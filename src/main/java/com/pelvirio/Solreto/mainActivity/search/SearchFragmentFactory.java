package com.pelvirio.Solreto.mainActivity.search;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() makes a new SearchFragment with its child fragment injector set.
 */
public final class SearchFragmentFactory implements Factory<SearchFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> injectorProvider;

  public SearchFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> injectorProvider) {
    this.injectorProvider = injectorProvider;
  }

  public static SearchFragmentFactory create(
      Provider<DispatchingAndroidInjector<Fragment>> injectorProvider) {
    return new SearchFragmentFactory(injectorProvider);
  }

  @Override
  public SearchFragment get() {
    // A new instance is made on every call, with only its child fragment injector set here, so
    // callers never share a fragment.
    SearchFragment instance = new SearchFragment();
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injectorProvider.get());
    return instance;
  }
}
