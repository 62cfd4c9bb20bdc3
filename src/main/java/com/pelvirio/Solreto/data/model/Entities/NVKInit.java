/*
 * Groups lists of albums, artists, playlists, tracks and videos with the _id, _user and lastSync
 * strings. Every field starts null, and the class only stores and returns them.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKInit {
    private ArrayList<NVKAlbum> _albums;
    private ArrayList<NVKArtist> _artists;
    private String _id;
    private ArrayList<NVKPlaylist> _playlists;
    private ArrayList<NVKTrack> _tracks;
    private String _user;
    private ArrayList<NVKVideo> _videos;
    /**
     * lastSync is kept as a raw String. Nothing here parses or compares it, so any ordering or
     * date handling lies with the caller.
     */
    private String lastSync;

    public String getLastSync() {
        return lastSync;
    }

    /**
     * List getters return the stored reference, so changes made through it alter this object.
     */
    public ArrayList<NVKAlbum> get_albums() {
        return _albums;
    }

    public ArrayList<NVKArtist> get_artists() {
        return _artists;
    }

    public String get_id() {
        return _id;
    }

    public ArrayList<NVKPlaylist> get_playlists() {
        return _playlists;
    }

    public ArrayList<NVKTrack> get_tracks() {
        return _tracks;
    }

    public String get_user() {
        return _user;
    }

    public ArrayList<NVKVideo> get_videos() {
        return _videos;
    }

    public void setLastSync(String lastSync) {
        this.lastSync = lastSync;
    }

    public void set_albums(ArrayList<NVKAlbum> _albums) {
        this._albums = _albums;
    }

    public void set_artists(ArrayList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
        this._playlists = _playlists;
    }

    public void set_tracks(ArrayList<NVKTrack> _tracks) {
        this._tracks = _tracks;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public void set_videos(ArrayList<NVKVideo> _videos) {
        this._videos = _videos;
    }
}
