/*
 * Assigns the given presenter straight to the fragment's presenter field, with no checks.
 */
package com.pelvirio.Solreto.mainActivity.artists;

public final class ArtistDetailFragmentInjector {
    public static void injectPresenter(ArtistDetailFragment instance, ArtistDetailPresenter<ArtistDetailView> presenter) {
        instance.presenter = presenter;
    }

}
