/*
 * Dagger subcomponent that injects an ArchivedPlaylistsFragment's @Inject members, created through
 * the nested Builder that extends AndroidInjector.Builder for that type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.playlists.ArchivedPlaylistsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ArchivedPlaylistsFragmentSubcomponent extends AndroidInjector<ArchivedPlaylistsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ArchivedPlaylistsFragment> {

    }
}
