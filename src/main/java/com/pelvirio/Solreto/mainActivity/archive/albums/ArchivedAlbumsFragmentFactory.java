/*
 * Dagger factory whose single shared instance builds a new ArchivedAlbumsFragment on each get(),
 * with no dependencies to inject.
 */
package com.pelvirio.Solreto.mainActivity.archive.albums;

import dagger.internal.Factory;

public final class ArchivedAlbumsFragmentFactory implements Factory<ArchivedAlbumsFragment> {

    private static final ArchivedAlbumsFragmentFactory INSTANCE = new ArchivedAlbumsFragmentFactory();

    public static ArchivedAlbumsFragmentFactory getInstance(){
        return INSTANCE;
    }

    @Override
    public ArchivedAlbumsFragment get() {
        return new ArchivedAlbumsFragment();
    }
}
