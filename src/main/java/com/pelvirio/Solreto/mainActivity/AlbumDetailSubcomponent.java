/*
 * Declares the injector for AlbumDetailFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumDetailFragment;

import dagger.android.AndroidInjector;

public interface AlbumDetailSubcomponent extends AndroidInjector<AlbumDetailFragment> {
  abstract class Builder extends AndroidInjector.Builder<AlbumDetailFragment> {}
}
