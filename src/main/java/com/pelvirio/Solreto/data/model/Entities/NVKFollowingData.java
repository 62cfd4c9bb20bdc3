/*
 * Holds followed content as full objects (artists, users and playlists) alongside a separate count
 * for each. The counts are stored fields with their own setters, and nothing here keeps them equal
 * to the list sizes.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKFollowingData {

    private ArrayList<NVKArtist> _artists;
    private ArrayList<NVKUser> _users;
    private ArrayList<NVKPlaylist> _playlists;
    /**
     * Set independently of _playlists, so getFollowingPlaylistsNum returns this stored number, not
     * _playlists.size(). The user and artist counts work the same way.
     */
    private int followingPlaylistsNum;
    private int followingUsersNum;
    private int followingArtistsNum;

    public int getFollowingArtistsNum() {
        return followingArtistsNum;
    }

    public int getFollowingPlaylistsNum() {
        return followingPlaylistsNum;
    }

    public int getFollowingUsersNum() {
        return followingUsersNum;
    }

    public ArrayList<NVKArtist> get_artists() {
        return _artists;
    }

    public ArrayList<NVKPlaylist> get_playlists() {
        return _playlists;
    }

    public ArrayList<NVKUser> get_users() {
        return _users;
    }

    public void setFollowingArtistsNum(int followingArtistsNum) {
        this.followingArtistsNum = followingArtistsNum;
    }

    public void setFollowingPlaylistsNum(int followingPlaylistsNum) {
        this.followingPlaylistsNum = followingPlaylistsNum;
    }

    public void setFollowingUsersNum(int followingUsersNum) {
        this.followingUsersNum = followingUsersNum;
    }

    public void set_artists(ArrayList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
        this._playlists = _playlists;
    }

    public void set_users(ArrayList<NVKUser> _users) {
        this._users = _users;
    }
}
