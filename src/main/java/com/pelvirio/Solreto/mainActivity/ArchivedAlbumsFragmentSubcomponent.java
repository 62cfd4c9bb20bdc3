/*
 * Dagger subcomponent that injects the @Inject members of an ArchivedAlbumsFragment, built through
 * the AndroidInjector.Builder subclass it declares.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.albums.ArchivedAlbumsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ArchivedAlbumsFragmentSubcomponent extends AndroidInjector<ArchivedAlbumsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ArchivedAlbumsFragment> {

    }
}
