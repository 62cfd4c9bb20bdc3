/*
 * Carries followed playlists, artists and users as full objects, together with three int counts,
 * all set independently through plain accessors.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKFollowingData {

	private ArrayList<NVKPlaylist> _playlists;

	private ArrayList<NVKArtist> _artists;

	private ArrayList<NVKUser> _users;

	/**
	 * The counts are separate from the lists, and nothing here sets them from list sizes, so a
	 * count of 30 can sit beside a list of 10 if that is what the filler supplies; each count
	 * defaults to 0.
	 */
	private int followingPlaylistsNum, followingArtistsNum, followingUsersNum;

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

	public ArrayList<NVKUser> get_users() {
		return _users;
	}

	public void set_users(ArrayList<NVKUser> _users) {
		this._users = _users;
	}

	/**
	 * Returns followingPlaylistsNum as stored, not _playlists.size().
	 */
	public int getFollowingPlaylistsNum() {
		return followingPlaylistsNum;
	}

	public void setFollowingPlaylistsNum(int followingPlaylistsNum) {
		this.followingPlaylistsNum = followingPlaylistsNum;
	}

	public int getFollowingArtistsNum() {
		return followingArtistsNum;
	}

	public void setFollowingArtistsNum(int followingArtistsNum) {
		this.followingArtistsNum = followingArtistsNum;
	}

	public int getFollowingUsersNum() {
		return followingUsersNum;
	}

	public void setFollowingUsersNum(int followingUsersNum) {
		this.followingUsersNum = followingUsersNum;
	}

}
