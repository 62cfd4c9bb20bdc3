/*
 * Declares the injector for DownloadedVideosFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that same fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadedVideosFragment;

import dagger.android.AndroidInjector;

public interface DownloadedVideosSubcomponent extends AndroidInjector<DownloadedVideosFragment> {
  abstract class Builder extends AndroidInjector.Builder<DownloadedVideosFragment> {}
}
