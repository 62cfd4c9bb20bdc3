/*
 * Static setters that write HomeFragment's presenter and lazy SearchFragment fields directly;
 * HomeFragmentFactory calls both right after constructing the fragment.
 */
package com.pelvirio.Solreto.mainActivity.home;

import com.pelvirio.Solreto.mainActivity.search.SearchFragment;

import dagger.Lazy;

public final class HomeFragmentInjector {
  public static void injectPresenter(HomeFragment instance, HomePresenter<HomeView> presenter) {
    instance.mPresenter = presenter;
  }

  public static void injectSearchFragment(HomeFragment instance,
      Lazy<SearchFragment> searchFragment) {
    instance.searchFragment = searchFragment;
  }
}
