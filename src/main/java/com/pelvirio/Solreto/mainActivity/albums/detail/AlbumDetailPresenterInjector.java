/*
 * Sets the presenter's rateDialog field, which showRateDialog fills with the album and shows on
 * each call.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail;

public final class AlbumDetailPresenterInjector {
    
    public static <T extends AlbumDetailView> void injectRateDialog(AlbumDetailPresenterImpl<T> instance, AlbumRateDialogFragment rateDialog) {
        instance.rateDialog = rateDialog;
    }
}
