package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.artists.TopTracksFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger Android subcomponent that injects TopTracksFragment; Dagger implements the nested
 * abstract Builder to create it.
 */
public interface TopTracksFragmentSubcomponent extends AndroidInjector<TopTracksFragment> {
    abstract class Builder extends AndroidInjector.Builder<TopTracksFragment> {
    }
}
