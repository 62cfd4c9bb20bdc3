package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.playlists.PlaylistsListFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects PlaylistsListFragment.
 */
public interface PlaylistsListSubcomponent extends AndroidInjector<PlaylistsListFragment> {
  abstract class Builder extends AndroidInjector.Builder<PlaylistsListFragment> {}
}
