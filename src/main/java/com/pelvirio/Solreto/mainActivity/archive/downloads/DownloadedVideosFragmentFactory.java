/*
 * Dagger factory that builds a new DownloadedVideosFragment on each get(). No members are
 * injected, so create() shares a single factory instance.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads;

import dagger.internal.Factory;

public final class DownloadedVideosFragmentFactory implements Factory<DownloadedVideosFragment> {

    private static final DownloadedVideosFragmentFactory instance = new DownloadedVideosFragmentFactory();

    @Override
    public DownloadedVideosFragment get() {
        return new DownloadedVideosFragment();
    }
    public static DownloadedVideosFragmentFactory create() {
        return instance;
    }

}
