/*
 * Sets the fragment's presenter field directly to the supplied top tracks presenter.
 */
package com.pelvirio.Solreto.mainActivity.artists;

public final class TopTracksFragmentInjector {
    public static void injectPresenter(TopTracksFragment instance, TopTracksPresenter<TopTracksView> presenter) {
        instance.presenter = presenter;
    }

}
