/*
 * Dagger Android subcomponent that injects AlbumsListFragment; Dagger implements the nested
 * abstract Builder to create it.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.albums.AlbumsListFragment;

import dagger.android.AndroidInjector;

public interface AlbumsListFragmentSubcomponent extends AndroidInjector<AlbumsListFragment> {
    abstract class Builder extends AndroidInjector.Builder<AlbumsListFragment> {
    }
}
