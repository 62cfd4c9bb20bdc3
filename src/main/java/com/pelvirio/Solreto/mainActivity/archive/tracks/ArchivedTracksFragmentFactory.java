package com.pelvirio.Solreto.mainActivity.archive.tracks;

import dagger.internal.Factory;

/**
 * A factory for creating {@link ArchivedTracksFragment} instances
 */
public final class ArchivedTracksFragmentFactory implements Factory<ArchivedTracksFragment> {

    /**
     * One factory instance shared across callers; each get still builds a new fragment.
     */
    private static final ArchivedTracksFragmentFactory INSTANCE = new ArchivedTracksFragmentFactory();

    /**
     * @return the shared factory instance
     */
    public static ArchivedTracksFragmentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ArchivedTracksFragment get() {
        // Returns a fresh fragment on every call, never a cached one.
        return new ArchivedTracksFragment();
    }
}
