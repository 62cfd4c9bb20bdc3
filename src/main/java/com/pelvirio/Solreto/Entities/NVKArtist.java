/*
 * Holds an artist: id, display name, follower count, whether the current user follows them, and
 * lists of albums, top tracks, videos and related artists. It implements Serializable, and Java
 * serialization writes the list fields together with their elements, so those element objects have
 * to be serializable for an artist to serialize.
 */
package com.pelvirio.Solreto.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public class NVKArtist implements Serializable{

    private String _id;
    /**
     * followersNum and userFollowing are stored independently; changing userFollowing does not
     * adjust the count.
     */
    private int followersNum;
    private boolean userFollowing;
    private String displayName;

    private ArrayList<NVKAlbum> _albums;
    private ArrayList<NVKTrack> _topTracks;
    private ArrayList<NVKVideo> _videos;
    /**
     * Related artists are themselves NVKArtist objects, so nested instances can form a graph,
     * which Java serialization handles by writing each shared object once.
     */
    private ArrayList<NVKArtist> _relatedArtists;

    public ArrayList<NVKAlbum> get_albums() {
        return _albums;
    }

    public void set_albums(ArrayList<NVKAlbum> _albums) {
        this._albums = _albums;
    }

    public ArrayList<NVKTrack> get_topTracks() {
        return _topTracks;
    }

    public void set_topTracks(ArrayList<NVKTrack> _topTracks) {
        this._topTracks = _topTracks;
    }

    public boolean getUserFollowing() {
        return userFollowing;
    }

    public void setUserFollowing(boolean userFollowing) {
        this.userFollowing = userFollowing;
    }

    public ArrayList<NVKVideo> get_videos() {
        return _videos;
    }

    public void set_videos(ArrayList<NVKVideo> _videos) {
        this._videos = _videos;
    }

    public ArrayList<NVKArtist> get_relatedArtists() {
        return _relatedArtists;
    }

    public void set_relatedArtists(ArrayList<NVKArtist> _relatedArtists) {
        this._relatedArtists = _relatedArtists;
    }

    public int getFollowersNum() {
        return followersNum;
    }

    public void setFollowersNum(int followersNum) {
        this.followersNum = followersNum;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
