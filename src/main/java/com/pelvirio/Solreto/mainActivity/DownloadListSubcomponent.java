/*
 * Declares the injector for DownloadListFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.downloads.DownloadListFragment;

import dagger.android.AndroidInjector;

public interface DownloadListSubcomponent extends AndroidInjector<DownloadListFragment> {
  abstract class Builder extends AndroidInjector.Builder<DownloadListFragment> {}
}
