/*
 * Hands a presenter to a PlaylistDetailFragment by writing it straight into the fragment's
 * presenter field.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail;

public final class PlaylistDetailBinder {

    public static void injectPresenter(PlaylistDetailFragment target, PlaylistDetailPresenter<PlaylistDetailView> presenter) {
        target.presenter = presenter;
    }
}
