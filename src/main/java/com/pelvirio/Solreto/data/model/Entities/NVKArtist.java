/*
 * Realm-stored artist keyed by _id, with displayName also marked @Required so that Realm rejects
 * null for it. Only _id, archived, archivedAt and displayName are stored. Fields marked @Ignore
 * exist only on the in-memory object and come back at their defaults when the artist is read from
 * Realm. These include the follower count, the follow flag and the album, image, related artist,
 * top track and video lists.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.Serializable;
import java.util.ArrayList;

public class NVKArtist extends RealmObject implements Serializable {

    @PrimaryKey
    @Required
    private String _id;

    private boolean archived;
    private long archivedAt;
    @Required
    private String displayName;
    /**
     * Not stored, so it reads 0 on an artist loaded from Realm unless set again.
     */
    @Ignore
    private int followersNum;
    @Ignore
    private boolean userFollowing;
    /**
     * Each of these ignored lists is null until its setter runs, and its getter returns the same
     * list reference.
     */
    @Ignore
    private ArrayList<NVKAlbum> _albums;
    @Ignore
    private ArrayList<NVKImage> _otherImages;
    @Ignore
    private ArrayList<NVKArtist> _relatedArtists;
    @Ignore
    private ArrayList<NVKTrack> _topTracks;
    @Ignore
    private ArrayList<NVKVideo> _videos;

    public long getArchivedAt() {
        return archivedAt;
    }

    public void setArchivedAt(long archivedAt) {
        this.archivedAt = archivedAt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getFollowersNum() {
        return followersNum;
    }

    /**
     * Uses a get prefix rather than is, unlike isArchived; it returns false until setUserFollowing
     * runs.
     */
    public boolean getUserFollowing() {
        return userFollowing;
    }

    public ArrayList<NVKAlbum> get_albums() {
        return _albums;
    }

    public String get_id() {
        return _id;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFollowersNum(int followersNum) {
        this.followersNum = followersNum;
    }

    public void setUserFollowing(boolean userFollowing) {
        this.userFollowing = userFollowing;
    }

    public void set_albums(ArrayList<NVKAlbum> _albums) {
        this._albums = _albums;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public ArrayList<NVKImage> get_otherImages() {
        return _otherImages;
    }

    public void set_otherImages(ArrayList<NVKImage> _otherImages) {
        this._otherImages = _otherImages;
    }

    public ArrayList<NVKArtist> get_relatedArtists() {
        return _relatedArtists;
    }

    public void set_relatedArtists(ArrayList<NVKArtist> _relatedArtists) {
        this._relatedArtists = _relatedArtists;
    }

    public ArrayList<NVKTrack> get_topTracks() {
        return _topTracks;
    }

    public void set_topTracks(ArrayList<NVKTrack> _topTracks) {
        this._topTracks = _topTracks;
    }

    public ArrayList<NVKVideo> get_videos() {
        return _videos;
    }

    public void set_videos(ArrayList<NVKVideo> _videos) {
        this._videos = _videos;
    }
}
