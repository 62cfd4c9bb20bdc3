/*
 * Bundles separate lists of videos, tracks, playlists, artists and albums in one object with plain
 * getters and setters. The lists are stored and returned by reference without copying, so a caller
 * who changes a returned list changes this object's contents. Each list stays null until its
 * setter runs.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKAddedModels {

    /**
     * No list is initialised here, so callers must handle null.
     */
    private ArrayList<NVKVideo> _videos;
    private ArrayList<NVKTrack> _tracks;
    private ArrayList<NVKPlaylist> _playlists;
    private ArrayList<NVKArtist> _artists;
    private ArrayList<NVKAlbum> _albums;

    public ArrayList<NVKVideo> get_videos() {
        return _videos;
    }

    public void set_videos(ArrayList<NVKVideo> _videos) {
        this._videos = _videos;
    }

    public ArrayList<NVKTrack> get_tracks() {
        return _tracks;
    }

    public void set_tracks(ArrayList<NVKTrack> _tracks) {
        this._tracks = _tracks;
    }

    public ArrayList<NVKPlaylist> get_playlists() {
        return _playlists;
    }

    public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
        this._playlists = _playlists;
    }

    public ArrayList<NVKArtist> get_artists() {
        return _artists;
    }

    public void set_artists(ArrayList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public ArrayList<NVKAlbum> get_albums() {
        return _albums;
    }

    public void set_albums(ArrayList<NVKAlbum> _albums) {
        this._albums = _albums;
    }
}
