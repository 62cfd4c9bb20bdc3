/*
 * Dagger factory for DownloadedTracksFragment. get() creates a new fragment and sets its
 * child-fragment injector, fetching that injector from the provider on every call. create() wraps
 * the constructor.
 */
package com.pelvirio.Solreto.mainActivity.archive.downloads;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadedTracksFragmentFactory implements Factory<DownloadedTracksFragment> {

    private final Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider;

    public DownloadedTracksFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider) {
        this.androidInjectorProvider = androidInjectorProvider;
    }

    @Override
    public DownloadedTracksFragment get() {
        DownloadedTracksFragment instance = new DownloadedTracksFragment();
        // The injector is the only member filled in here. Any other state the fragment needs must
        // come from its own lifecycle.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, androidInjectorProvider.get());
        return instance;
    }
    public static DownloadedTracksFragmentFactory create(
        Provider<DispatchingAndroidInjector<Fragment>> androidInjectorProvider) {
        return new DownloadedTracksFragmentFactory(androidInjectorProvider);
    }

}
