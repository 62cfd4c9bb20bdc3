/*
 * Dagger factory that builds an ArtistDetailFragment and fills its two injected members. Each
 * get() call creates a fresh fragment, then takes the child fragment injector and the presenter
 * from their providers at that moment and assigns them. The static create() method only builds the
 * factory, and newInstance() only constructs the bare fragment without injecting anything.
 */
package com.pelvirio.Solreto.mainActivity.artists;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtistDetailFragmentFactory implements Factory<ArtistDetailFragment> {
    private final Provider<DispatchingAndroidInjector<Fragment>> childInjector;
    private final Provider<ArtistDetailPresenter<ArtistDetailView>> presenterProvider;

    public ArtistDetailFragmentFactory(Provider<DispatchingAndroidInjector<Fragment>> childInjector, Provider<ArtistDetailPresenter<ArtistDetailView>> presenterProvider) {
        this.childInjector = childInjector;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public ArtistDetailFragment get() {
        ArtistDetailFragment instance = newInstance();
        // The child injector is set first through the base DaggerFragment members injector, then
        // the presenter through this package's own injector helper.
        DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childInjector.get());
        ArtistDetailFragmentInjector.injectPresenter(instance, presenterProvider.get());
        return instance;
    }
    public static ArtistDetailFragmentFactory create(Provider<DispatchingAndroidInjector<Fragment>> childInjector, Provider<ArtistDetailPresenter<ArtistDetailView>> presenterProvider) {
        return new ArtistDetailFragmentFactory(childInjector, presenterProvider);
    }

    public static ArtistDetailFragment newInstance() {
        return new ArtistDetailFragment();
    }
}
