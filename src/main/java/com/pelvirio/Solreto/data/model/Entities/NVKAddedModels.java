/*
 * Groups separate lists of playlists, artists, albums, tracks and videos, each read and replaced
 * whole through its getter and setter. A getter returns the held list itself, so a caller's
 * changes show up here. Each list stays null until its setter runs, so callers must check before
 * iterating.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKAddedModels {

    private ArrayList<NVKPlaylist> _playlists;
    private ArrayList<NVKArtist> _artists;
    private ArrayList<NVKAlbum> _albums;
    private ArrayList<NVKTrack> _tracks;
    private ArrayList<NVKVideo> _videos;

    public ArrayList<NVKPlaylist> get_playlists() {
        return _playlists;
    }

    public ArrayList<NVKArtist> get_artists() {
        return _artists;
    }

    public ArrayList<NVKAlbum> get_albums() {
        return _albums;
    }

    public ArrayList<NVKTrack> get_tracks() {
        return _tracks;
    }

    public ArrayList<NVKVideo> get_videos() {
        return _videos;
    }

    public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
        this._playlists = _playlists;
    }

    public void set_artists(ArrayList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public void set_albums(ArrayList<NVKAlbum> _albums) {
        this._albums = _albums;
    }

    public void set_tracks(ArrayList<NVKTrack> _tracks) {
        this._tracks = _tracks;
    }

    public void set_videos(ArrayList<NVKVideo> _videos) {
        this._videos = _videos;
    }
}
