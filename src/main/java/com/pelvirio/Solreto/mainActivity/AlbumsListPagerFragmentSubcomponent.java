/*
 * Dagger Android subcomponent that injects AlbumsListPagerFragment; Dagger implements the nested
 * abstract Builder to create it.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.albums.AlbumsListPagerFragment;

import dagger.android.AndroidInjector;

public interface AlbumsListPagerFragmentSubcomponent extends AndroidInjector<AlbumsListPagerFragment> {
    abstract class Builder extends AndroidInjector.Builder<AlbumsListPagerFragment> {
    }
}
