/*
 * Keeps one shared factory instance whose get() returns a new ArchivedVideosFragment on every
 * call, fitting the dagger Factory interface.
 */
package com.pelvirio.Solreto.mainActivity.archive.videos;

import dagger.internal.Factory;

public final class ArchivedVideosFragmentFactory implements Factory<ArchivedVideosFragment> {

    private static final ArchivedVideosFragmentFactory INSTANCE = new ArchivedVideosFragmentFactory();

    /**
     * @return the shared factory instance
     */
    public static ArchivedVideosFragmentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ArchivedVideosFragment get() {
        return new ArchivedVideosFragment();
    }
}
