/*
 * Stores one video track as a Realm object: ids tying it to a track, a user and a video, display
 * metadata such as title, description, quality and release dates, a list of artist models, and
 * offline download state. Every public getter and setter forwards to a matching realmGet$ or
 * realmSet$ accessor, and only those accessors touch the private fields. Realm's generated proxy
 * subclass overrides the accessors. On a managed instance the same public calls therefore read and
 * write the database, while an unmanaged instance just uses its fields. A persisted field added
 * here therefore needs both a field and a forwarding accessor pair.
 */
package com.pelvirio.Solreto.DB.Model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.VideoTrackModelRealmProxyInterface;

/**
 * The proxy interface declares one realmGet$/realmSet$ pair per persisted field, named exactly
 * after the field, including the underscores and the is prefix of isAvailableOffline, so renaming
 * a field means renaming its accessors too.
 */
public class VideoTrackModel extends RealmObject implements VideoTrackModelRealmProxyInterface {

    private String id;
    private String _trackId;
    private String _userId;
    private String _videoId;
    /**
     * Boxed Boolean rather than primitive, so it stays null until set; a caller unboxing
     * getAvailableOffline() into a boolean would then get a NullPointerException.
     */
    private Boolean isAvailableOffline;

    /**
     * On a managed object this is a live list owned by the Realm, so adding or removing artists
     * has to happen inside a write transaction.
     */
    private RealmList<ArtistModel> _artists;

    private int quality;
    private String title;
    private String trackPath;

    private int commentsNum;
    private String description;
    /**
     * duration, minutes and seconds are kept as three independent values; nothing here derives one
     * from another, so a writer who changes one must set the others to match.
     */
    private int duration;
    private boolean enabled;
    /**
     * Both release dates are opaque strings; the class neither parses them nor keeps them in step.
     */
    private String jReleaseDate;
    private String releaseDate;
    private boolean single;
    private int tracksNum;
    private String type;
    private int minutes;
    private int seconds;
    /**
     * offlinePath and downloadStatus are set separately from isAvailableOffline, and no code here
     * ties the three together; an unset downloadStatus reads as 0.
     */
    private String offlinePath;
    private int downloadStatus;

    /**
     * @return The id
     */
    public String getId() {
        // Going through realmGet$ instead of reading id is what lets a managed proxy return the
        // stored value; reading the field directly would miss it on managed objects.
        return realmGet$id();
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        // Writes follow the same route; on a managed object Realm rejects them with an
        // IllegalStateException unless a write transaction is open.
        realmSet$id(id);
    }

    /**
     * @return The _trackId
     */
    public String get_trackId() {
        return realmGet$_trackId();
    }

    /**
     * @param _trackId The _trackId
     */
    public void set_trackId(String _trackId) {
        realmSet$_trackId(_trackId);
    }

    /**
     * @return The _userId
     */
    public String get_userId() {
        return realmGet$_userId();
    }

    /**
     * @param _userId The _userId
     */
    public void set_userId(String _userId) {
        realmSet$_userId(_userId);
    }

    /**
     * @return The quality
     */
    public int getQuality() {
        return realmGet$quality();
    }

    /**
     * @param quality The quality
     */
    public void setQuality(int quality) {
        realmSet$quality(quality);
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return realmGet$title();
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * @return The trackPath
     */
    public String getTrackPath() {
        return realmGet$trackPath();
    }

    /**
     * @param trackPath The trackPath
     */
    public void setTrackPath(String trackPath) {
        realmSet$trackPath(trackPath);
    }

    /**
     * @return The _artists
     */
    public RealmList<ArtistModel> get_artists() {
        // realmGet$_artists returns a raw RealmList, which this getter hands out as
        // RealmList<ArtistModel> by unchecked conversion, so element types are not checked at this
        // point.
        return realmGet$_artists();
    }

    /**
     * @param _artists The _artists
     */
    public void set_artists(RealmList<ArtistModel> _artists) {
        // Replaces the whole list reference rather than editing the current list's contents.
        realmSet$_artists(_artists);
    }

    /**
     * @return The duration
     */
    public int getDuration() {
        return realmGet$duration();
    }

    /**
     * @param duration The duration
     */
    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    /**
     * @return The _videoId
     */
    public String get_videoId() {
        return realmGet$_videoId();
    }

    /**
     * @param _videoId The _videoId
     */
    public void set_videoId(String _videoId) {
        realmSet$_videoId(_videoId);
    }

    /**
     * @return The commentsNum
     */
    public int getCommentsNum() {
        return realmGet$commentsNum();
    }

    /**
     * @param commentsNum The commentsNum
     */
    public void setCommentsNum(int commentsNum) {
        realmSet$commentsNum(commentsNum);
    }

    /**
     * @return The description
     */
    public String getDescription() {
        return realmGet$description();
    }

    /**
     * @param description The description
     */
    public void setDescription(String description) {
        realmSet$description(description);
    }

    /**
     * @return The enabled
     */
    public boolean isEnabled() {
        // Primitive flag, so an instance that never had it set reads false.
        return realmGet$enabled();
    }

    /**
     * @param enabled The enabled
     */
    public void setEnabled(boolean enabled) {
        realmSet$enabled(enabled);
    }

    /**
     * @return The jReleaseDate
     */
    public String getjReleaseDate() {
        return realmGet$jReleaseDate();
    }

    /**
     * @param jReleaseDate The jReleaseDate
     */
    public void setjReleaseDate(String jReleaseDate) {
        realmSet$jReleaseDate(jReleaseDate);
    }

    /**
     * @return The releaseDate
     */
    public String getReleaseDate() {
        return realmGet$releaseDate();
    }

    /**
     * @param releaseDate The releaseDate
     */
    public void setReleaseDate(String releaseDate) {
        realmSet$releaseDate(releaseDate);
    }

    /**
     * @return The single
     */
    public boolean isSingle() {
        return realmGet$single();
    }

    /**
     * @param single The single
     */
    public void setSingle(boolean single) {
        realmSet$single(single);
    }

    /**
     * @return The tracksNum
     */
    public int getTracksNum() {
        return realmGet$tracksNum();
    }

    /**
     * @param tracksNum The tracksNum
     */
    public void setTracksNum(int tracksNum) {
        realmSet$tracksNum(tracksNum);
    }

    /**
     * @return The type
     */
    public String getType() {
        return realmGet$type();
    }

    /**
     * @param type The type
     */
    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * @return The minutes
     */
    public int getMinutes() {
        return realmGet$minutes();
    }

    /**
     * @param minutes The minutes
     */
    public void setMinutes(int minutes) {
        realmSet$minutes(minutes);
    }

    /**
     * @return The seconds
     */
    public int getSeconds() {
        return realmGet$seconds();
    }

    /**
     * @param seconds The seconds
     */
    public void setSeconds(int seconds) {
        realmSet$seconds(seconds);
    }

    public String getOfflinePath() {
        // Returns the stored path string as is; nothing here checks that a file exists there.
        return realmGet$offlinePath();
    }

    public void setOfflinePath(String offlinePath) {
        realmSet$offlinePath(offlinePath);
    }

    public int getDownloadStatus() {
        return realmGet$downloadStatus();
    }

    public void setDownloadStatus(int downloadStatus) {
        realmSet$downloadStatus(downloadStatus);
    }

    public Boolean getAvailableOffline() {
        // Returns the boxed value unchanged, so null is a possible result alongside true and
        // false.
        return realmGet$isAvailableOffline();
    }

    public void setAvailableOffline(Boolean availableOffline) {
        // Null is stored as given here, leaving the field in its unset state.
        realmSet$isAvailableOffline(availableOffline);
    }

    /**
     * The realmGet$ methods from here on are the plain-field implementations the public getters
     * call; they do no conversion or defaulting.
     */
    @Override
    public RealmList realmGet$_artists() {
        return _artists;
    }

    @Override
    public String realmGet$_trackId() {
        return _trackId;
    }

    @Override
    public String realmGet$_userId() {
        return _userId;
    }

    @Override
    public String realmGet$_videoId() {
        return _videoId;
    }

    @Override
    public int realmGet$commentsNum() {
        return commentsNum;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$downloadStatus() {
        return downloadStatus;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public boolean realmGet$enabled() {
        return enabled;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isAvailableOffline() {
        return isAvailableOffline;
    }

    @Override
    public String realmGet$jReleaseDate() {
        return jReleaseDate;
    }

    @Override
    public int realmGet$minutes() {
        return minutes;
    }

    @Override
    public String realmGet$offlinePath() {
        return offlinePath;
    }

    @Override
    public int realmGet$quality() {
        return quality;
    }

    @Override
    public String realmGet$releaseDate() {
        return releaseDate;
    }

    @Override
    public int realmGet$seconds() {
        return seconds;
    }

    @Override
    public boolean realmGet$single() {
        return single;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$trackPath() {
        return trackPath;
    }

    @Override
    public int realmGet$tracksNum() {
        return tracksNum;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    /**
     * The realmSet$ methods assign their argument without validation: reference fields accept null
     * and numeric fields take any int, including negatives.
     */
    @Override
    public void realmSet$_artists(RealmList _artists) {
        // Stores the caller's list object itself, so on an unmanaged instance later changes made
        // through that reference show up here.
        this._artists = _artists;
    }

    @Override
    public void realmSet$_trackId(String _trackId) {
        this._trackId = _trackId;
    }

    @Override
    public void realmSet$_userId(String _userId) {
        this._userId = _userId;
    }

    @Override
    public void realmSet$_videoId(String _videoId) {
        this._videoId = _videoId;
    }

    @Override
    public void realmSet$commentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$downloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$enabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isAvailableOffline(Boolean isAvailableOffline) {
        this.isAvailableOffline = isAvailableOffline;
    }

    @Override
    public void realmSet$jReleaseDate(String jReleaseDate) {
        this.jReleaseDate = jReleaseDate;
    }

    @Override
    public void realmSet$minutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public void realmSet$offlinePath(String offlinePath) {
        this.offlinePath = offlinePath;
    }

    @Override
    public void realmSet$quality(int quality) {
        this.quality = quality;
    }

    @Override
    public void realmSet$releaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    @Override
    public void realmSet$seconds(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public void realmSet$single(boolean single) {
        this.single = single;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$trackPath(String trackPath) {
        this.trackPath = trackPath;
    }

    @Override
    public void realmSet$tracksNum(int tracksNum) {
        this.tracksNum = tracksNum;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
