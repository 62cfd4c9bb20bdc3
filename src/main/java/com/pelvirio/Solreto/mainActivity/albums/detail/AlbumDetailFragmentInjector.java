/*
 * Writes the given presenter straight into the fragment's presenter field, with no checks.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

public final class AlbumDetailFragmentInjector {
    
    public static void injectPresenter(AlbumDetailFragment instance, AlbumDetailPresenter<AlbumDetailView> presenter) {
        instance.presenter = presenter;
    }
}
