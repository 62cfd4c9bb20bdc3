package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.playlists.detail.PlaylistDetailFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects PlaylistDetailFragment instances.
 */
public interface PlaylistDetailSubcomponent extends AndroidInjector<PlaylistDetailFragment> {
  abstract class Builder extends AndroidInjector.Builder<PlaylistDetailFragment> {}
}
