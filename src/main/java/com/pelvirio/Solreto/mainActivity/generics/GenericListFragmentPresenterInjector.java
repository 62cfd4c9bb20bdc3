/*
 * Sets the presenter field of a GenericListFragment directly, for the factory to call.
 */
package com.pelvirio.Solreto.mainActivity.generics;

public final class GenericListFragmentPresenterInjector {
  public static void injectPresenter(
      GenericListFragment instance, GenericPresenter<GenericListView> presenter) {
    instance.mPresenter = presenter;
  }
}
