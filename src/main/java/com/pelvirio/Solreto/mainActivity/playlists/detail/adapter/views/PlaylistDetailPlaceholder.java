/*
 * Declares an empty class that holds no state and defines no behavior.
 */
package com.pelvirio.Solreto.mainActivity.playlists.detail.adapter.views;

public class PlaylistDetailPlaceholder {
}
