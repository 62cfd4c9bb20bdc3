/*
 * Gathers one search response as five separate lists (tracks, albums, artists, users and
 * playlists), each typed to its entity. The explicit no-argument constructor leaves every list
 * null. A category absent from the response therefore reads null rather than empty, so callers
 * must check before looping. Getters return the stored list itself.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKSearchResult {
    private ArrayList<NVKTrack> tracks;
    private ArrayList<NVKAlbum> albums;
    private ArrayList<NVKArtist> artists;
    private ArrayList<NVKUser> users;
    private ArrayList<NVKPlaylist> playlists;

    public NVKSearchResult() {
    }

    public ArrayList<NVKTrack> getTracks() {
        return tracks;
    }

    public void setTracks(ArrayList<NVKTrack> tracks) {
        this.tracks = tracks;
    }

    public ArrayList<NVKAlbum> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<NVKAlbum> albums) {
        this.albums = albums;
    }

    public ArrayList<NVKArtist> getArtists() {
        return artists;
    }

    public void setArtists(ArrayList<NVKArtist> artists) {
        this.artists = artists;
    }

    public ArrayList<NVKUser> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<NVKUser> users) {
        this.users = users;
    }

    public ArrayList<NVKPlaylist> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(ArrayList<NVKPlaylist> playlists) {
        this.playlists = playlists;
    }
}
