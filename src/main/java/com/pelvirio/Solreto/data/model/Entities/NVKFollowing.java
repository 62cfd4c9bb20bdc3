/*
 * Keeps the ids the user follows in four lists, for videolists, artists, users and playlists. Each
 * add and remove method works on one list and does nothing when that list is null, so nothing is
 * recorded until the matching setter supplies a list. NVKCurrentUser routes its follow changes
 * here.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKFollowing {

    private ArrayList<String> _videolists;
    private ArrayList<String> _artists;
    private ArrayList<String> _users;
    private ArrayList<String> _playlists;

    /**
     * Appends without a duplicate check, so following the same id twice stores it twice. The other
     * add methods work the same way.
     */
    public void addArtist(String artistId) {
        if (this._artists != null)
            this._artists.add(artistId);
    }

    public void addPlaylist(String playlistId) {
        if (this._playlists != null)
            this._playlists.add(playlistId);
    }

    public void addUser(String userId) {
        if (this._users != null)
            this._users.add(userId);
    }

    public void addVideolist(String videolistId) {
        if (this._videolists != null)
            this._videolists.add(videolistId);
    }

    public ArrayList<String> get_artists() {
        return _artists;
    }

    public ArrayList<String> get_playlists() {
        return _playlists;
    }

    public ArrayList<String> get_users() {
        return _users;
    }

    public ArrayList<String> get_videolists() {
        return _videolists;
    }

    /**
     * ArrayList.remove(Object) drops only the first equal id, so an id added twice needs two
     * removals. A missing id is ignored.
     */
    public void removeArtist(String artistId) {
        if (this._artists != null)
            this._artists.remove(artistId);
    }

    public void removePlaylist(String playlistId) {
        if (this._playlists != null)
            this._playlists.remove(playlistId);
    }

    public void removeUser(String userId) {
        if (this._users != null)
            this._users.remove(userId);
    }

    public void removeVideolist(String videolistId) {
        if (this._videolists != null)
            this._videolists.remove(videolistId);
    }

    public void set_artists(ArrayList<String> _artists) {
        this._artists = _artists;
    }

    public void set_playlists(ArrayList<String> _playlists) {
        this._playlists = _playlists;
    }

    public void set_users(ArrayList<String> _users) {
        this._users = _users;
    }

    public void set_videolists(ArrayList<String> _videolists) {
        this._videolists = _videolists;
    }
}
