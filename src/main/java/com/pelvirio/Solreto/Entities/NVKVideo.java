/*
 * Holds one video's data: publisher, director, artists, title, genres, images, description,
 * release dates, comments, related videos, rating data and downloadable qualities. Related videos
 * are NVKVideo instances, so one object can nest others of its own type. Except getArtistsString,
 * which builds a display line from the artist list, every method stores or returns a field
 * unchanged. As Serializable, it needs every non-null referenced object to be serializable too.
 */
package com.pelvirio.Solreto.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public class NVKVideo implements Serializable {

    private NVKArtist _publisher;
    private NVKArtist _director;
    private String title;
    private boolean single;
    private String _id;
    private boolean enabled;
    private String[] genres;
    private ArrayList<NVKComment> _comments;
    /**
     * This is a boxed Integer rather than an int, so an unset comment count reads null instead of
     * 0. Unboxing that null into an int throws NullPointerException; userRateNum behaves the same
     * way.
     */
    private Integer commentsNum;
    private String[] otherImages;
    private int duration;
    private ArrayList<NVKArtist> _artists;
    private String releaseDate;
    private String description;
    private String jReleaseDate;
    /**
     * Each related video can hold its own related list. Java serialization writes a shared
     * reference only once, so a cycle between videos does not recurse without end.
     */
    private ArrayList<NVKVideo> _relatedVideos;
    private int currentUserRate;
    /**
     * The average is stored as received, as a float. It sits beside the int rating of the current
     * user and the boxed count, and nothing here computes it from the report array.
     */
    private float averageUserRate;
    private Integer userRateNum;
    /**
     * Holds per-rating counts exactly as received; this class does not check the array's length or
     * whether it agrees with userRateNum.
     */
    private int[] userRateNumReport;
    private String type;
    private ArrayList<NVKVideoQuality> downloadQualities;

    public ArrayList<NVKVideoQuality> getDownloadQualities() {
        return downloadQualities;
    }

    public void setDownloadQualities(ArrayList<NVKVideoQuality> downloadQualities) {
        this.downloadQualities = downloadQualities;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NVKArtist get_publisher() {
        return _publisher;
    }

    public void set_publisher(NVKArtist _publisher) {
        this._publisher = _publisher;
    }

    public NVKArtist get_director() {
        return _director;
    }

    public void set_director(NVKArtist _director) {
        this._director = _director;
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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String[] getGenres() {
        return genres;
    }

    public void setGenres(String[] genres) {
        this.genres = genres;
    }

    public ArrayList<NVKComment> get_comments() {
        return _comments;
    }

    public void set_comments(ArrayList<NVKComment> _comments) {
        this._comments = _comments;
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

    /**
     * This field is declared after its accessors, which Java allows anywhere in the class body;
     * like the other int fields it defaults to 0.
     */
    private int tracksNum;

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

    public ArrayList<NVKArtist> get_artists() {
        return _artists;
    }

    public void set_artists(ArrayList<NVKArtist> _artists) {
        this._artists = _artists;
    }

    public ArrayList<NVKVideo> get_relatedVideos() {
        return _relatedVideos;
    }

    public void set_relatedVideos(ArrayList<NVKVideo> _relatedVideos) {
        this._relatedVideos = _relatedVideos;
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
     * Follows the same joining rule as NVKTrack.getArtistsString. For two artists A and B, i=0
     * equals size-2, so " و " is added and the result is A و B. An empty list gives the empty
     * string, and _artists must be non-null because size() is called on it.
     */
    public String getArtistsString() {
        String s = "";
        for (int i = 0; i < _artists.size(); i++) {
            s += _artists.get(i).getDisplayName();
            if (i < _artists.size() - 1) {
                if (i == _artists.size() - 2)
                    s += " و ";
                else
                    s += " ، ";
            }
        }
        return s;
    }
}
