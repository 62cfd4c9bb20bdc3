/*
 * Dagger subcomponent that injects the @Inject members of an ArchivedTracksFragment, built through
 * its nested AndroidInjector.Builder subclass.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.tracks.ArchivedTracksFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ArchivedTracksFragmentSubcomponent extends AndroidInjector<ArchivedTracksFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ArchivedTracksFragment> {

    }
}
