/*
 * Dagger factory that builds a new ArchivedArtistsFragment on every get(). It holds no
 * dependencies, so create() hands out one shared instance.
 */
package com.pelvirio.Solreto.mainActivity.archive.artists;

import dagger.internal.Factory;

public final class ArchivedArtistsFragmentFactory implements Factory<ArchivedArtistsFragment> {

    private static final ArchivedArtistsFragmentFactory instance = new ArchivedArtistsFragmentFactory();

    @Override
    public ArchivedArtistsFragment get() {
        return new ArchivedArtistsFragment();
    }
    public static ArchivedArtistsFragmentFactory create() {
        return instance;
    }

}
