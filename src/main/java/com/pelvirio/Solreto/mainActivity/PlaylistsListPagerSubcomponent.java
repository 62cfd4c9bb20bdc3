package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListPagerFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects PlaylistsListPagerFragment instances.
 */
public interface PlaylistsListPagerSubcomponent extends AndroidInjector<PlaylistsListPagerFragment> {
  abstract class Builder extends AndroidInjector.Builder<PlaylistsListPagerFragment> {}
}
