/*
 * Stores a playlist as a Realm row keyed by a unique id, with its remote playlist id, owner id,
 * title, counters, duration, timestamp strings, an owning user row and an ordered list of track
 * rows. The counters are stored as given and are not computed from _tracks or from anything else.
 * The private and downloading flags are primitives that default to false, while the offline flag
 * is nullable. A managed instance must be changed inside a Realm write transaction.
 */
package com.pelvirio.Solreto.DB.Model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class PlaylistModel extends RealmObject {

    /**
     * Nullable, so getAvailableOffline returns null until a value is set.
     */
    private Boolean isAvailableOffline;

    @PrimaryKey
    @Required
    private String id;
    @Required
    private String _playlistId;
    @Required
    private String _userId;
    @Required
    private String title;
    /**
     * These counters are plain ints that default to 0 and are not derived from the linked rows, so
     * tracksNum can differ from the size of _tracks.
     */
    private int tracksNum;
    private int commentsNum;
    private int followersNum;
    private int duration;
    /**
     * Kept as strings: this class does no parsing or ordering of these dates.
     */
    @Required
    private String updated;
    @Required
    private String created;
    /**
     * Link to a UserModel row, which is null when no user is set.
     */
    private UserModel _user;
    private RealmList<TrackModel> _tracks;
    /**
     * Exposed through isPrivate and setIsprivate.
     */
    private boolean isprivate;
    private boolean downloading;

    // Get and Set methods

    public Boolean getAvailableOffline() {
        return isAvailableOffline;
    }

    public void setAvailableOffline(Boolean availableOffline) {
        isAvailableOffline = availableOffline;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String get_playlistId() {
        return _playlistId;
    }

    public void set_playlistId(String _playlistId) {
        this._playlistId = _playlistId;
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

    public int getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public int getFollowersNum() {
        return followersNum;
    }

    public void setFollowersNum(int followersNum) {
        this.followersNum = followersNum;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public UserModel get_user() {
        return _user;
    }

    public void set_user(UserModel _user) {
        this._user = _user;
    }

    public RealmList<TrackModel> get_tracks() {
        return _tracks;
    }

    public void set_tracks(RealmList<TrackModel> _tracks) {
        this._tracks = _tracks;
    }

    public boolean isPrivate() {
        return isprivate;
    }

    public void setIsprivate(boolean isprivate) {
        this.isprivate = isprivate;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
