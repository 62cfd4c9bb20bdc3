/*
 * Dagger subcomponent that fills the @Inject members of an ArchivedArtistsFragment; its nested
 * Builder supplies the instance and creates the injector.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.artists.ArchivedArtistsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ArchivedArtistsFragmentSubcomponent extends AndroidInjector<ArchivedArtistsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ArchivedArtistsFragment> {

    }
}
