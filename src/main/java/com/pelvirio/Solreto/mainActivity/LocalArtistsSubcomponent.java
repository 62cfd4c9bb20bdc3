/*
 * Declares the injector for LocalArtistsFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalArtistsFragment;

import dagger.android.AndroidInjector;

public interface LocalArtistsSubcomponent extends AndroidInjector<LocalArtistsFragment> {
  abstract class Builder extends AndroidInjector.Builder<LocalArtistsFragment> {}
}
