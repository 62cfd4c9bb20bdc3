/*
 * Builds DownloadListFragment instances for Dagger. get() constructs the fragment, then sets its
 * child-fragment injector, its track fragment and its video fragment, in that order, each taken
 * from its own provider. Every get() asks each provider again. Whether two lists share child
 * fragments therefore depends on how those providers are bound. create() is a static wrapper
 * around the constructor.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadListFragmentFactory implements Factory<DownloadListFragment> {

    private final Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;
    private final Provider<DownloadedTracksFragment> trackFragmentProvider;
    private final Provider<DownloadedVideosFragment> videoFragmentProvider;

    public DownloadListFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider,
        Provider<DownloadedTracksFragment> trackFragmentProvider,
        Provider<DownloadedVideosFragment> videoFragmentProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
        this.trackFragmentProvider = trackFragmentProvider;
        this.videoFragmentProvider = videoFragmentProvider;
    }

    @Override
    public DownloadListFragment get() {
        DownloadListFragment instance = new DownloadListFragment();
        // Sets the injector that the fragment uses to inject its own child fragments.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, androidInjectorProvider.get());
        // The injector helper assigns the fragment's fields directly, without going through a
        // setter on the fragment.
        DownloadListFragmentInjector.injectTrackFragment(instance, trackFragmentProvider.get());
        DownloadListFragmentInjector.injectVideoFragment(instance, videoFragmentProvider.get());
        return instance;
    }
    public static DownloadListFragmentFactory create(Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider,
        Provider<DownloadedTracksFragment> trackFragmentProvider,
        Provider<DownloadedVideosFragment> videoFragmentProvider) {
        return new DownloadListFragmentFactory(androidInjectorProvider, trackFragmentProvider, videoFragmentProvider);
    }

}
