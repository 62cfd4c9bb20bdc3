/*
 * Keeps one shared factory instance whose get() builds a new ArchivedPlaylistsFragment on every
 * call, as the dagger Factory interface expects.
 */
package com.pelvirio.Solreto.mainActivity.archive.playlists;

import dagger.internal.Factory;

public final class ArchivedPlaylistsFragmentFactory implements Factory<ArchivedPlaylistsFragment> {

    private static final ArchivedPlaylistsFragmentFactory INSTANCE = new ArchivedPlaylistsFragmentFactory();

    /**
     * @return the shared factory instance
     */
    public static ArchivedPlaylistsFragmentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public ArchivedPlaylistsFragment get() {
        return new ArchivedPlaylistsFragment();
    }
}
