/*
 * Declares the injector for ArchivedVideosFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that same fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.videos.ArchivedVideosFragment;

import dagger.android.AndroidInjector;

public interface ArchivedVideosSubcomponent extends AndroidInjector<ArchivedVideosFragment> {
    abstract class Builder extends AndroidInjector.Builder<ArchivedVideosFragment> {}
}
