/*
 * Static setters that DownloadListFragmentFactory uses to write the track and video child
 * fragments straight into DownloadListFragment's package-visible fields.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads;

public final class DownloadListFragmentInjector {

    public static void injectTrackFragment(DownloadListFragment instance, DownloadedTracksFragment trackFragment){
        instance.trackFragment = trackFragment;
    }

    public static void injectVideoFragment(DownloadListFragment instance, DownloadedVideosFragment videoFragment){
        instance.videoFragment = videoFragment;
    }

}
