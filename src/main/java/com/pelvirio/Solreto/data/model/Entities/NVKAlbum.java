/*
 * Realm-stored album keyed by _id, with a required title and RealmList relations to its artists
 * and tracks. Fields marked @Ignore are not stored, so an album read back from Realm has them at
 * their defaults. These include comment count, rating figures, related albums and videos, and
 * permanentDownloadPackage. Two methods derive answers instead of returning a field.
 * hasPermanentDownloadAccess checks _id against the current session user's permanent album ids.
 * isFileAvailable asks each track whether its file is available.
 */
package com.pelvirio.Solreto.data.model.Entities;

import com.pelvirio.Solreto.utils.SessionData;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.util.ArrayList;

public class NVKAlbum extends RealmObject {

    @PrimaryKey
    @Required
    private String _id;

    private boolean archived;
    private long archivedAt;
    private String description;
    private int duration;
    private boolean freeDownload;
    private boolean permanentDownloadAccess;
    private boolean permanentDownloadEnabled;
    @Ignore
    private NVKPremiumPackage permanentDownloadPackage;
    private boolean premium;
    private String releaseDate;
    private boolean single;
    @Required
    private String title;
    private int tracksNum;
    private RealmList<NVKArtist> _artists;
    @Ignore
    private ArrayList<NVKAlbum> _artistsAlbums;
    @Ignore
    private ArrayList<NVKComment> _comments;
    @Ignore
    private ArrayList<NVKImage> _otherImages;
    @Ignore
    private ArrayList<NVKAlbum> _relatedAlbums;
    @Ignore
    private ArrayList<NVKVideo> _relatedVideos;
    private RealmList<NVKTrack> _tracks;

    @Ignore
    private int commentsNum;
    @Ignore
    private float averageUserRate;
    /**
     * A plain array with no length check; the getter and setter pass the same array reference
     * through.
     */
    @Ignore
    private int[] userRateNumReport;
    @Ignore
    private int currentUserRate;
    @Ignore
    private int userRateNum;
    /**
     * Stored string held separately from releaseDate; neither is parsed here.
     */
    private String jReleaseDate;

    public long getArchivedAt() {
        return archivedAt;
    }

    public void setArchivedAt(long archivedAt) {
        this.archivedAt = archivedAt;
    }

    public float getAverageUserRate() {
        return averageUserRate;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public int getCurrentUserRate() {
        return currentUserRate;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public NVKPremiumPackage getPermanentDownloadPackage() {
        return permanentDownloadPackage;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getTitle() {
        return title;
    }

    public int getTracksNum() {
        return tracksNum;
    }

    public int getUserRateNum() {
        return userRateNum;
    }

    public int[] getUserRateNumReport() {
        return userRateNumReport;
    }

    public RealmList<NVKArtist> get_artists() {
        return _artists;
    }

    public ArrayList<NVKAlbum> get_artistsAlbums() {
        return _artistsAlbums;
    }

    public ArrayList<NVKComment> get_comments() {
        return _comments;
    }

    public String get_id() {
        return _id;
    }

    public String getjReleaseDate() {
        return jReleaseDate;
    }

    /**
     * Scans the current session user's permanent album ids and returns true at the first id equal
     * to this album's _id. It returns false when nothing matches or the list is empty. For
     * example, ids ["a1", "a2"] and _id "a2" give true on the second pass. It needs SessionData to
     * have a current user. It reads none of the stored permanentDownload flags.
     */
    public boolean hasPermanentDownloadAccess(){

        for (String albumId : SessionData.getInstance().getCurrentUser().get_permanentAlbums()) {
            if (albumId.equals(get_id())) {
                return true;
            }
        }
        return false;

    }

    public boolean isArchived() {
        return archived;
    }

    /**
     * Starts at true and flips to false at the first track whose isFileAvailable returns false,
     * then stops. With tracks [available, missing, available] it stops at the second one. An empty
     * _tracks list gives true, and _tracks must be non-null because it is iterated directly.
     */
    public boolean isFileAvailable() {

        boolean fileAvailable = true;

        for (NVKTrack track : _tracks) {
            if (track.isFileAvailable() == false) {
                fileAvailable = false;
                break;
            }
        }

        return fileAvailable;

    }

    public boolean isFreeDownload() {
        return freeDownload;
    }

    /**
     * Returns only the stored flag; hasPermanentDownloadAccess computes access from the session's
     * user instead.
     */
    public boolean isPermanentDownloadAccess() {
        return permanentDownloadAccess;
    }

    public boolean isPermanentDownloadEnabled() {
        return permanentDownloadEnabled;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isSingle() {
        return single;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public void setAverageUserRate(float averageUserRate) {
        this.averageUserRate = averageUserRate;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public void setCurrentUserRate(int currentUserRate) {
        this.currentUserRate = currentUserRate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFreeDownload(boolean freeDownload) {
        this.freeDownload = freeDownload;
    }

    public void setPermanentDownloadAccess(boolean permanentDownloadAccess) {
        this.permanentDownloadAccess = permanentDownloadAccess;
    }

    public void setPermanentDownloadEnabled(boolean permanentDownloadEnabled) {
        this.permanentDownloadEnabled = permanentDownloadEnabled;
    }

    public void setPermanentDownloadPackage(NVKPremiumPackage permanentDownloadPackage) {
        this.permanentDownloadPackage = permanentDownloadPackage;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTracksNum(int tracksNum) {
        this.tracksNum = tracksNum;
    }

    public void setUserRateNum(int userRateNum) {
        this.userRateNum = userRateNum;
    }

    public void setUserRateNumReport(int[] userRateNumReport) {
        this.userRateNumReport = userRateNumReport;
    }

    public void set_artists(RealmList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public void set_artistsAlbums(ArrayList<NVKAlbum> _artistsAlbums) {
        this._artistsAlbums = _artistsAlbums;
    }

    public void set_comments(ArrayList<NVKComment> _comments) {
        this._comments = _comments;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setjReleaseDate(String jReleaseDate) {
        this.jReleaseDate = jReleaseDate;
    }

    public ArrayList<NVKImage> get_otherImages() {
        return _otherImages;
    }

    public void set_otherImages(ArrayList<NVKImage> _otherImages) {
        this._otherImages = _otherImages;
    }

    public ArrayList<NVKAlbum> get_relatedAlbums() {
        return _relatedAlbums;
    }

    public void set_relatedAlbums(ArrayList<NVKAlbum> _relatedAlbums) {
        this._relatedAlbums = _relatedAlbums;
    }

    public ArrayList<NVKVideo> get_relatedVideos() {
        return _relatedVideos;
    }

    public void set_relatedVideos(ArrayList<NVKVideo> _relatedVideos) {
        this._relatedVideos = _relatedVideos;
    }

    public RealmList<NVKTrack> get_tracks() {
        return _tracks;
    }

    public void set_tracks(RealmList<NVKTrack> _tracks) {
        this._tracks = _tracks;
    }
}
