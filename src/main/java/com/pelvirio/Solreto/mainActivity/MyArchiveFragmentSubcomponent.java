/*
 * Dagger subcomponent that injects the @Inject members of a MyArchiveFragment, created through its
 * nested AndroidInjector.Builder subclass.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface MyArchiveFragmentSubcomponent extends AndroidInjector<MyArchiveFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MyArchiveFragment> {

    }
}
