/*
 * Lists removed entries per kind (videos, tracks, playlists, artists and albums), each as a list
 * of strings rather than full entity objects. Accessors keep the underscore field names as they
 * stand, so get_videos pairs with _videos. An unset list reads null rather than empty, so check
 * before iterating; getters return the stored list itself.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKRemovedModels {

    private ArrayList<String> _videos;
    private ArrayList<String> _tracks;
    private ArrayList<String> _playlists;
    private ArrayList<String> _artists;
    private ArrayList<String> _albums;

    public ArrayList<String> get_videos() {
        return _videos;
    }

    public void set_videos(ArrayList<String> _videos) {
        this._videos = _videos;
    }

    public ArrayList<String> get_tracks() {
        return _tracks;
    }

    public void set_tracks(ArrayList<String> _tracks) {
        this._tracks = _tracks;
    }

    public ArrayList<String> get_playlists() {
        return _playlists;
    }

    public void set_playlists(ArrayList<String> _playlists) {
        this._playlists = _playlists;
    }

    public ArrayList<String> get_artists() {
        return _artists;
    }

    public void set_artists(ArrayList<String> _artists) {
        this._artists = _artists;
    }

    public ArrayList<String> get_albums() {
        return _albums;
    }

    public void set_albums(ArrayList<String> _albums) {
        this._albums = _albums;
    }
}
