/*
 * Sets the presenter field of a GenreDetailFragment directly, bypassing any setter.
 */
package com.pelvirio.Solreto.mainActivity.genres;

public final class GenreDetailFragmentPresenterInjector {
  public static void injectPresenter(
      GenreDetailFragment instance, GenrePresenter<GenreView> presenter) {
    instance.presenter = presenter;
  }
}
