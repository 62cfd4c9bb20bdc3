/*
 * Dagger Android subcomponent that injects AlbumRateDialogFragment; Dagger implements the nested
 * abstract Builder to create it.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.albums.detail.AlbumRateDialogFragment;

import dagger.android.AndroidInjector;

public interface AlbumRateDialogFragmentSubcomponent extends AndroidInjector<AlbumRateDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<AlbumRateDialogFragment> {
    }
}
