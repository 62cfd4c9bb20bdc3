/*
 * Holds an album as a plain mutable object: metadata flags, genres, tags and images, counts, user
 * rating data, nested lists of comments, tracks, artists and related albums and videos, and
 * permanent-download settings. Fields are only stored and returned, and getters hand out the
 * arrays and lists themselves, not copies. One method breaks the pattern:
 * permanentDownloadAccess(NVKAlbum) looks up the session's current user and checks whether the
 * given album's id is among that user's permanent albums.
 */
package com.pelvirio.Solreto.Entities;

import SDK.manager.SessionManager;

import java.util.ArrayList;

public class NVKAlbum {

    private boolean audioBook;
    private boolean enabled;
    private String description;
    private boolean premium;
    private String title;
    private String releaseDate;
    private String jReleaseDate;
    private boolean freeDownload;
    private boolean single;
    private String _id;

    /**
     * genres and otherImages are plain arrays while tags is an ArrayList; none is defaulted, so
     * each may be null.
     */
    private String[] genres;
    private String[] otherImages;
    private ArrayList<String> tags;

    /**
     * Boxed, as is userRateNum, so both can be null when unset, while the int counts below default
     * to 0.
     */
    private Integer commentsNum;
    private int finishNum;
    private int duration;
    private int tracksNum;

    /**
     * The rating fields are stored as given; nothing here recomputes averageUserRate from
     * userRateNum or userRateNumReport, and the report array's length is not checked.
     */
    private float averageUserRate;
    private Integer userRateNum;
    private int[] userRateNumReport;
    private int currentUserRate;

    /**
     * Nested lists may be null when not set; nothing here defaults them to empty.
     */
    private ArrayList<NVKComment> _comments;
    private ArrayList<NVKTrack> _tracks;
    private ArrayList<NVKArtist> _artists;
    /**
     * Kept apart from the String[] otherImages field; setting one does not update the other.
     */
    private ArrayList<NVKImage> _otherImages;
    private ArrayList<NVKAlbum> _artistsAlbums;
    private ArrayList<NVKAlbum> _relatedAlbums;
    private ArrayList<NVKVideo> _relatedVideos;
    private boolean permanentDownloadEnabled;
    /**
     * This stored flag is separate from the permanentDownloadAccess(NVKAlbum) method, which
     * computes access from the session; setting the flag does not affect the method's result, so
     * the two can disagree.
     */
    private boolean permanentDownloadAccess;
    private NVKPremiumPackage permanentDownloadPackage;

    public NVKPremiumPackage getPermanentDownloadPackage() {
        return permanentDownloadPackage;
    }

    public void setPermanentDownloadPackage(NVKPremiumPackage permanentDownloadPackage) {
        this.permanentDownloadPackage = permanentDownloadPackage;
    }

    public boolean isPermanentDownloadAccess() {
        return permanentDownloadAccess;
    }

    public void setPermanentDownloadAccess(boolean permanentDownloadAccess) {
        this.permanentDownloadAccess = permanentDownloadAccess;
    }

    public boolean isPermanentDownloadEnabled() {
        return permanentDownloadEnabled;
    }

    public void setPermanentDownloadEnabled(boolean permanentDownloadEnabled) {
        this.permanentDownloadEnabled = permanentDownloadEnabled;
    }

    public ArrayList<NVKVideo> get_relatedVideos() {
        return _relatedVideos;
    }

    public void set_relatedVideos(ArrayList<NVKVideo> _relatedVideos) {
        this._relatedVideos = _relatedVideos;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public boolean isFreeDownload() {
        return freeDownload;
    }

    public void setFreeDownload(boolean freeDownload) {
        this.freeDownload = freeDownload;
    }


    public ArrayList<NVKComment> get_comments() {
        return _comments;
    }

    public void set_comments(ArrayList<NVKComment> _comments) {
        this._comments = _comments;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public boolean isAudioBook() {
        return audioBook;
    }

    public void setAudioBook(boolean audioBook) {
        this.audioBook = audioBook;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String[] getGenres() {
        // Returns the array itself, so callers writing into it change this album's genres.
        return genres;
    }

    public void setGenres(String[] genres) {
        this.genres = genres;
    }

    public Integer getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(Integer commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String[] getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(String[] otherImages) {
        this.otherImages = otherImages;
    }

    public int getTracksNum() {
        return tracksNum;
    }

    public void setTracksNum(int tracksNum) {
        this.tracksNum = tracksNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getjReleaseDate() {
        return jReleaseDate;
    }

    public void setjReleaseDate(String jReleaseDate) {
        this.jReleaseDate = jReleaseDate;
    }


    public ArrayList<NVKAlbum> get_artistsAlbums() {
        return _artistsAlbums;
    }

    public void set_artistsAlbums(ArrayList<NVKAlbum> _artistsAlbums) {
        this._artistsAlbums = _artistsAlbums;
    }

    public ArrayList<NVKTrack> get_tracks() {
        return _tracks;
    }

    public void set_tracks(ArrayList<NVKTrack> _tracks) {
        this._tracks = _tracks;
    }

    public ArrayList<NVKAlbum> get_relatedAlbums() {
        return _relatedAlbums;
    }

    public void set_relatedAlbums(ArrayList<NVKAlbum> _relatedAlbums) {
        this._relatedAlbums = _relatedAlbums;
    }

    public ArrayList<NVKArtist> get_artists() {
        return _artists;
    }

    public void set_artists(ArrayList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public int getCurrentUserRate() {
        return currentUserRate;
    }

    public void setCurrentUserRate(int currentUserRate) {
        this.currentUserRate = currentUserRate;
    }

    public float getAverageUserRate() {
        return averageUserRate;
    }

    public void setAverageUserRate(float averageUserRate) {
        this.averageUserRate = averageUserRate;
    }

    public Integer getUserRateNum() {
        return userRateNum;
    }

    public void setUserRateNum(Integer userRateNum) {
        this.userRateNum = userRateNum;
    }

    public int[] getUserRateNumReport() {
        return userRateNumReport;
    }

    public void setUserRateNumReport(int[] userRateNumReport) {
        this.userRateNumReport = userRateNumReport;
    }

    /**
     * Ignores this instance's own fields and answers for the album passed in, by scanning the
     * current user's permanent album ids for an exact, case-sensitive match with album.get_id().
     * It needs a current user with a non-null id list, and an empty list yields false. Example:
     * with ids ["a", "b"] and an album id of "b", the first pass misses, the second matches, and
     * true is returned.
     */
    public boolean permanentDownloadAccess(NVKAlbum album){
        boolean access = false;
        // Each call reads the user afresh from SessionManager, so the answer follows whichever
        // user the session holds at that moment.
        for(String id : SessionManager.getInstance().getCurrentUser().get_permanentAlbums()) {
            // Calling equals on the list entry means a null album id simply fails to match, while
            // a null entry in the list would throw NullPointerException.
            if(id.equals(album.get_id())){
                access = true;
                // Stops at the first match, since further ids cannot change the result.
                break;
            }
        }
        return access;
    }

    public ArrayList<NVKImage> get_otherImages() {
        return _otherImages;
    }

    public void set_otherImages(ArrayList<NVKImage> _otherImages) {
        this._otherImages = _otherImages;
    }
}
