/*
 * Holds the results of one search split by kind, with albums, artists, playlists, tracks and users
 * each in its own list. The class only stores and returns the lists it is given, without copying
 * or checking them. A kind whose setter was never called reads as null rather than as an empty
 * list, so callers must handle both cases.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKSearchResult {

    private ArrayList<NVKAlbum> albums;
    private ArrayList<NVKArtist> artists;
    private ArrayList<NVKPlaylist> playlists;
    private ArrayList<NVKTrack> tracks;
    private ArrayList<NVKUser> users;

    public ArrayList<NVKAlbum> getAlbums() {
        return albums;
    }

    public ArrayList<NVKArtist> getArtists() {
        return artists;
    }

    public ArrayList<NVKPlaylist> getPlaylists() {
        return playlists;
    }

    public ArrayList<NVKTrack> getTracks() {
        return tracks;
    }

    public ArrayList<NVKUser> getUsers() {
        return users;
    }

    public void setAlbums(ArrayList<NVKAlbum> albums) {
        this.albums = albums;
    }

    public void setArtists(ArrayList<NVKArtist> artists) {
        this.artists = artists;
    }

    public void setPlaylists(ArrayList<NVKPlaylist> playlists) {
        this.playlists = playlists;
    }

    public void setTracks(ArrayList<NVKTrack> tracks) {
        this.tracks = tracks;
    }

    public void setUsers(ArrayList<NVKUser> users) {
        this.users = users;
    }
}
