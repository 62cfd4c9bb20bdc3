/*
 * Declares the injector for ArtistDetailFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.artists.ArtistDetailFragment;

import dagger.android.AndroidInjector;

public interface ArtistDetailSubcomponent extends AndroidInjector<ArtistDetailFragment> {
  abstract class Builder extends AndroidInjector.Builder<ArtistDetailFragment> {}
}
