/*
 * Stores a track as a Realm row keyed by a unique id, with its remote track id, owner id, title,
 * quality, paths, timing, an integer download status, linked artist rows and a link to its
 * AlbumModel. The offline getter and setter are aliases for the file-availability column, not a
 * separate field, so both pairs read and write the same value. Duration, minutes and seconds are
 * stored independently and are not derived from each other. A managed instance must be changed
 * inside a Realm write transaction.
 */
package com.pelvirio.Solreto.DB.Model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class TrackModel extends RealmObject {

    /**
     * These four flags are nullable, and their getters return null, not false, when a flag is
     * unset.
     */
    private Boolean isAFiveFreeTrack;
    private Boolean isAFreeTrack;
    private Boolean isAPremiumContent;
    private Boolean isFileAvailable;

    @PrimaryKey
    @Required
    private String id;
    @Required
    private String _trackId;
    @Required
    private String _userId;
    @Required
    private String title;
    /**
     * A plain int that is 0 when unset; this class gives its values no meaning.
     */
    private int quality;
    /**
     * A required non-null path; offlinePath below follows the same rule.
     */
    @Required
    private String trackPath;
    private int duration;
    private int minutes;
    private int seconds;
    @Required
    private String offlinePath;
    /**
     * An int, unlike the boolean downloadStatus in AlbumModel; it defaults to 0.
     */
    private int downloadStatus;
    private RealmList<ArtistModel> _artists;
    /**
     * Link back to an album; setting it does not add this track to that album's _tracks list.
     */
    private AlbumModel _album;

    public Boolean getAFiveFreeTrack() {
        return isAFiveFreeTrack;
    }

    public void setAFiveFreeTrack(Boolean AFiveFreeTrack) {
        isAFiveFreeTrack = AFiveFreeTrack;
    }

    public Boolean getAFreeTrack() {
        return isAFreeTrack;
    }

    public void setAFreeTrack(Boolean AFreeTrack) {
        isAFreeTrack = AFreeTrack;
    }

    public Boolean getAPremiumContent() {
        return isAPremiumContent;
    }

    public void setAPremiumContent(Boolean APremiumContent) {
        isAPremiumContent = APremiumContent;
    }

    public Boolean getFileAvailable() {
        return isFileAvailable;
    }

    public void setFileAvailable(Boolean fileAvailable) {
        isFileAvailable = fileAvailable;
    }

    public Boolean getAvailableOffline() {
        // Reads isFileAvailable, because tracks have no separate offline column.
        return isFileAvailable;
    }

    public void setAvailableOffline(Boolean availableOffline) {
        // Writes isFileAvailable, so it overwrites any value set through setFileAvailable.
        isFileAvailable = availableOffline;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String get_trackId() {
        return _trackId;
    }

    public void set_trackId(String _trackId) {
        this._trackId = _trackId;
    }

    public String get_userId() {
        return _userId;
    }

    public void set_userId(String _userId) {
        this._userId = _userId;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTrackPath() {
        return trackPath;
    }

    public void setTrackPath(String trackPath) {
        this.trackPath = trackPath;
    }

    public RealmList<ArtistModel> get_artists() {
        return _artists;
    }

    public void set_artists(RealmList<ArtistModel> _artists) {
        this._artists = _artists;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getOfflinePath() {
        return offlinePath;
    }

    public void setOfflinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public AlbumModel get_album() {
        return _album;
    }

    public void set_album(AlbumModel _album) {
        this._album = _album;
    }
}
