/*
 * Holds artists, albums, tracks, playlists and videos as lists of full objects, along with _id,
 * _user and lastSync strings, and each setter replaces its field whole.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKInit {
	private String _id;

	private String _user;

	/**
	 * Stored as a String; the class neither parses nor checks it.
	 */
	private String lastSync;

	private ArrayList<NVKArtist> _artists;

	private ArrayList<NVKAlbum> _albums;

	private ArrayList<NVKTrack> _tracks;

	private ArrayList<NVKPlaylist> _playlists;

	private ArrayList<NVKVideo> _videos;

	public String getLastSync() {
		return lastSync;
	}

	public void setLastSync(String lastSync) {
		this.lastSync = lastSync;
	}

	/**
	 * Returns the stored list itself, so edits made through it change this object; an unset list
	 * returns null.
	 */
	public ArrayList<NVKAlbum> get_albums() {
		return _albums;
	}

	public void set_albums(ArrayList<NVKAlbum> _albums) {
		this._albums = _albums;
	}

	public ArrayList<NVKArtist> get_artists() {
		return _artists;
	}

	public void set_artists(ArrayList<NVKArtist> _artists) {
		this._artists = _artists;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public ArrayList<NVKPlaylist> get_playlists() {
		return _playlists;
	}

	public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
		this._playlists = _playlists;
	}

	public ArrayList<NVKTrack> get_tracks() {
		return _tracks;
	}

	public void set_tracks(ArrayList<NVKTrack> _tracks) {
		this._tracks = _tracks;
	}

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public ArrayList<NVKVideo> get_videos() {
		return _videos;
	}

	public void set_videos(ArrayList<NVKVideo> _videos) {
		this._videos = _videos;
	}

}
