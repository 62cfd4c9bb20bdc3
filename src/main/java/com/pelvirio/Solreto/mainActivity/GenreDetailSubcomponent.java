/*
 * Declares the injector for GenreDetailFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.genres.GenreDetailFragment;

import dagger.android.AndroidInjector;

public interface GenreDetailSubcomponent extends AndroidInjector<GenreDetailFragment> {
  abstract class Builder extends AndroidInjector.Builder<GenreDetailFragment> {}
}
