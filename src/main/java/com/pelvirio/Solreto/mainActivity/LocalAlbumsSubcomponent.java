/*
 * Declares the injector for LocalAlbumsFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.localMusic.trackList.LocalAlbumsFragment;

import dagger.android.AndroidInjector;

public interface LocalAlbumsSubcomponent extends AndroidInjector<LocalAlbumsFragment> {
  abstract class Builder extends AndroidInjector.Builder<LocalAlbumsFragment> {}
}
