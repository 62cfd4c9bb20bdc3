/*
 * Declares the injector for DownloadedTracksFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that same fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedTracksFragment;

import dagger.android.AndroidInjector;

public interface DownloadedTracksSubcomponent extends AndroidInjector<DownloadedTracksFragment> {
  abstract class Builder extends AndroidInjector.Builder<DownloadedTracksFragment> {}
}
