/*
 * Keeps four lists of strings, for followed videolists, users, playlists and artists, each set and
 * read whole with no copying; unset lists read null.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKFollowing {

	private ArrayList<String> _videolists;

	private ArrayList<String> _users;

	/**
	 * Strings only, unlike the NVKPlaylist objects in the NVKFollowingData list of the same name.
	 */
	private ArrayList<String> _playlists;

	private ArrayList<String> _artists;

	public ArrayList<String> get_videolists() {
		return _videolists;
	}

	public void set_videolists(ArrayList<String> _videolists) {
		this._videolists = _videolists;
	}

	public ArrayList<String> get_users() {
		return _users;
	}

	public void set_users(ArrayList<String> _users) {
		this._users = _users;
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

}
