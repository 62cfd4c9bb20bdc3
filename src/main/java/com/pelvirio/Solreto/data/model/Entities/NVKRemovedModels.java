/*
 * Collects five string lists, one each for albums, artists, playlists, tracks and videos, in a
 * single object. There is no logic beyond reading and assigning each list.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKRemovedModels {

    /**
     * Each list stays null until it is set and is shared by reference with callers, so a reader
     * must handle null before iterating, and a caller's changes show up here.
     */
    private ArrayList<String> _albums;
    private ArrayList<String> _artists;
    private ArrayList<String> _playlists;
    private ArrayList<String> _tracks;
    private ArrayList<String> _videos;

    public ArrayList<String> get_albums() {
        return _albums;
    }

    public ArrayList<String> get_artists() {
        return _artists;
    }

    public ArrayList<String> get_playlists() {
        return _playlists;
    }

    public ArrayList<String> get_tracks() {
        return _tracks;
    }

    public ArrayList<String> get_videos() {
        return _videos;
    }

    public void set_albums(ArrayList<String> _albums) {
        this._albums = _albums;
    }

    public void set_artists(ArrayList<String> _artists) {
        this._artists = _artists;
    }

    public void set_playlists(ArrayList<String> _playlists) {
        this._playlists = _playlists;
    }

    public void set_tracks(ArrayList<String> _tracks) {
        this._tracks = _tracks;
    }

    public void set_videos(ArrayList<String> _videos) {
        this._videos = _videos;
    }
}
