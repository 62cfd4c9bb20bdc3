/*
 * Stores an album as a Realm row keyed by a unique id, with its remote album id, owner id, title,
 * track count and linked artist and track rows. TrackModel points back through its own album
 * field, and neither side's setter updates the other. A managed instance must be changed inside a
 * Realm write transaction.
 */
package com.pelvirio.Solreto.DB.Model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class AlbumModel extends RealmObject {

    /**
     * Nullable boxed columns: a row saved without a value holds null, and the isX getters below
     * read that null as false.
     */
    private Boolean isAvailableOffline;
    private Boolean premium;
    private Boolean permanentDownloadEnabled;
    private Boolean permanentDownloadAccess;

    @PrimaryKey
    @Required
    private String id;
    @Required
    private String _albumId;
    @Required
    private String _userId;
    @Required
    private String title;
    /**
     * Stored separately from _tracks, and nothing here keeps the two equal.
     */
    private int tracksNum;
    private RealmList<ArtistModel> _artists;
    private RealmList<TrackModel> _tracks;
    /**
     * Primitive, so it defaults to false and is never null.
     */
    private boolean downloadStatus;

    // Get and Set methods

    public Boolean getAvailableOffline() {
        // Returns the raw Boolean, so the result is null when the flag was never set.
        return isAvailableOffline;
    }

    public void setAvailableOffline(Boolean availableOffline) {
        isAvailableOffline = availableOffline;
    }

    public boolean isPremium() {
        // Null reads as false, so a row that never went through setPremium yields false instead of
        // failing on unboxing.
        return premium == null ? false : premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isPermanentDownloadEnabled() {
        return permanentDownloadEnabled == null ? false : permanentDownloadEnabled;
    }

    public void setPermanentDownloadEnabled(boolean permanentDownloadEnabled) {
        this.permanentDownloadEnabled = permanentDownloadEnabled;
    }

    public boolean isPermanentDownloadAccess() {
        return permanentDownloadAccess == null ? false : permanentDownloadAccess;
    }

    public void setPermanentDownloadAccess(boolean permanentDownloadAccess) {
        this.permanentDownloadAccess = permanentDownloadAccess;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String get_albumId() {
        return _albumId;
    }

    public void set_albumId(String _albumId) {
        this._albumId = _albumId;
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String _userId) {
        this._userId = _userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTracksNum() {
        return tracksNum;
    }

    public void setTracksNum(int tracksNum) {
        this.tracksNum = tracksNum;
    }

    public RealmList<ArtistModel> get_artists() {
        return _artists;
    }

    public void set_artists(RealmList<ArtistModel> _artists) {
        this._artists = _artists;
    }

    public RealmList<TrackModel> get_tracks() {
        return _tracks;
    }

    public void set_tracks(RealmList<TrackModel> _tracks) {
        this._tracks = _tracks;
    }

    public boolean isDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Reads the same field as isDownloadStatus.
     */
    public boolean getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(boolean downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
