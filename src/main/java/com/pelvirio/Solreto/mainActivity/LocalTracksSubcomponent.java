/*
 * Declares the injector for LocalTracksFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalTracksFragment;

import dagger.android.AndroidInjector;

public interface LocalTracksSubcomponent extends AndroidInjector<LocalTracksFragment> {
  abstract class Builder extends AndroidInjector.Builder<LocalTracksFragment> {}
}
