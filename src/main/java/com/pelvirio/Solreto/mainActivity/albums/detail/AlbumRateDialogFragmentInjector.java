/*
 * Writes the given presenter directly into the dialog's presenter field, without checks.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

public final class AlbumRateDialogFragmentInjector {

    public static void injectPresenter(AlbumRateDialogFragment instance, AlbumDetailPresenter2<AlbumDetailView2> presenter) {
        instance.presenter = presenter;
    }
}
