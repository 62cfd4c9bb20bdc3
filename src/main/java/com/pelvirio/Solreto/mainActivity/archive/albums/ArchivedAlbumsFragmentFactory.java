package com.pelvirio.Solreto.mainActivity.archive.albums;

import e.b.c_2;

/**
 * Every call to get returns a new fragment; only the factory itself is a single shared instance.
 */
public final class ArchivedAlbumsFragmentFactory implements c_2<ArchivedAlbumsFragment> {

    private static final ArchivedAlbumsFragmentFactory INSTANCE = new ArchivedAlbumsFragmentFactory();

    public static ArchivedAlbumsFragmentFactory getInstance(){
        return INSTANCE;
    }

    @Override
    public ArchivedAlbumsFragment get() {
        return new ArchivedAlbumsFragment();
    }
}
