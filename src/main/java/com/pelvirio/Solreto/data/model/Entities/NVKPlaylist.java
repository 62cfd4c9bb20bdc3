/*
 * Defines a playlist record that Realm persists locally, together with extra values that are held
 * only in memory. The persisted fields are read and written through the realmGet$/realmSet$
 * accessors. When the object is managed, Realm's generated proxy subclass replaces those accessors
 * with database access. On a plain instance they touch the fields directly. Fields marked @Ignore
 * bypass those accessors and are never stored, so they are lost when the playlist is reloaded from
 * Realm. isFileAvailable ties the playlist to its tracks by asking each track in turn.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_pelvirio_Solreto_data_model_Entities_NVKPlaylistRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;

public class NVKPlaylist extends RealmObject
        implements com_pelvirio_Solreto_data_model_Entities_NVKPlaylistRealmProxyInterface {

    @PrimaryKey @Required private String _id;
    @Required private String title;
    private String description;
    private String created;
    private String updated;
    private int duration;
    /**
     * Stored relation to track rows. tracksNum below is a separate stored count, and nothing in
     * this class keeps the two equal.
     */
    private RealmList<NVKTrack> _tracks;
    private int tracksNum;
    private boolean isPrivate;
    private boolean archived;
    private long archivedAt;
    private NVKUser _user;

    @Ignore
    private int currentUserRate;
    @Ignore
    private float averageUserRate;
    @Ignore
    private int[] userRateNumReport;
    @Ignore
    private int userRateNum;
    @Ignore
    private int commentsNum;
    @Ignore
    private int followersNum;
    @Ignore
    private ArrayList<NVKComment> _comments;
    @Ignore
    private ArrayList<NVKPlaylist> _relatedPlaylists;
    @Ignore
    private boolean userFollowing;

    /**
     * Runs for both plain instances and Realm's proxy subclass. Only the proxy branch injects
     * context, so a plain new NVKPlaylist() stays unmanaged until it is copied into Realm.
     */
    public NVKPlaylist() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getArchivedAt() {
        return realmGet$archivedAt();
    }

    public float getAverageUserRate() {
        return averageUserRate;
    }

    public int getCommentsNum() {
        return commentsNum;
    }

    public String getCreated() {
        return realmGet$created();
    }

    public int getCurrentUserRate() {
        return currentUserRate;
    }

    public String getDescription() {
        return realmGet$description();
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public int getFollowersNum() {
        return followersNum;
    }

    public String getTitle() {
        return realmGet$title();
    }

    public int getTracksNum() {
        return realmGet$tracksNum();
    }

    public String getUpdated() {
        return realmGet$updated();
    }

    public int getUserRateNum() {
        return userRateNum;
    }

    public int[] getUserRateNumReport() {
        return userRateNumReport;
    }

    public ArrayList<NVKComment> get_comments() {
        return _comments;
    }

    public String get_id() {
        return realmGet$_id();
    }

    public ArrayList<NVKPlaylist> get_relatedPlaylists() {
        return _relatedPlaylists;
    }

    /**
     * Goes through the accessor, so on a managed playlist this returns the live Realm list, and
     * changes to it must happen inside a write transaction.
     */
    public RealmList<NVKTrack> get_tracks() {
        return realmGet$_tracks();
    }

    public NVKUser get_user() {
        return realmGet$_user();
    }

    public boolean isArchived() {
        return realmGet$archived();
    }

    /**
     * Returns true only when every track reports its file available, and it stops at the first one
     * that does not. For example, tracks [available, missing, available] return false after two
     * checks. An empty list returns true. The list must be non-null, since the loop reads it
     * without a check.
     */
    public boolean isFileAvailable(){
        // The cast gives the raw RealmList from the accessor its element type for the loop.
        for (NVKTrack track : (RealmList<NVKTrack>) realmGet$_tracks()){
            if (! track.isFileAvailable())
                return false;
        }

        return true;
    }

    public boolean isPrivate() {
        return realmGet$isPrivate();
    }

    public boolean isUserFollowing() {
        return userFollowing;
    }

    public void setArchived(boolean archived) {
        realmSet$archived(archived);
    }

    public void setArchivedAt(long archivedAt) {
        realmSet$archivedAt(archivedAt);
    }

    public void setAverageUserRate(float averageUserRate) {
        this.averageUserRate = averageUserRate;
    }

    public void setCommentsNum(int commentsNum) {
        this.commentsNum = commentsNum;
    }

    public void setCreated(String created) {
        realmSet$created(created);
    }

    public void setCurrentUserRate(int currentUserRate) {
        this.currentUserRate = currentUserRate;
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    public void setFollowersNum(int followersNum) {
        this.followersNum = followersNum;
    }

    /**
     * Named setIsPrivate while the getter is isPrivate; both go through the isPrivate field's
     * accessors.
     */
    public void setIsPrivate(boolean isPrivate) {
        realmSet$isPrivate(isPrivate);
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public void setTracksNum(int tracksNum) {
        realmSet$tracksNum(tracksNum);
    }

    public void setUpdated(String updated) {
        realmSet$updated(updated);
    }

    public void setUserFollowing(boolean userFollowing) {
        this.userFollowing = userFollowing;
    }

    public void setUserRateNum(int userRateNum) {
        this.userRateNum = userRateNum;
    }

    public void setUserRateNumReport(int[] userRateNumReport) {
        this.userRateNumReport = userRateNumReport;
    }

    public void set_comments(ArrayList<NVKComment> _comments) {
        this._comments = _comments;
    }

    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    public void set_relatedPlaylists(ArrayList<NVKPlaylist> _relatedPlaylists) {
        this._relatedPlaylists = _relatedPlaylists;
    }

    /**
     * Replaces the whole list reference rather than copying elements into the existing list.
     */
    public void set_tracks(RealmList<NVKTrack> _tracks) {
        this.realmSet$_tracks(_tracks);
    }

    public void set_user(NVKUser _user) {
        realmSet$_user(_user);
    }

    /**
     * The realmGet$/realmSet$ pairs below implement the generated proxy interface. On a managed
     * object Realm's proxy overrides them, so the public getters and setters above must call these
     * instead of reading fields directly.
     */
    @Override
    public String realmGet$_id() {
        return _id;
    }

    /**
     * Declared with the raw RealmList type to match the interface; get_tracks restores the element
     * type.
     */
    @Override
    public RealmList realmGet$_tracks() {
        return _tracks;
    }

    @Override
    public NVKUser realmGet$_user() {
        return _user;
    }

    @Override
    public boolean realmGet$archived() {
        return archived;
    }

    @Override
    public long realmGet$archivedAt() {
        return archivedAt;
    }

    @Override
    public String realmGet$created() {
        return created;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public int realmGet$duration() {
        return duration;
    }

    @Override
    public boolean realmGet$isPrivate() {
        return isPrivate;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public int realmGet$tracksNum() {
        return tracksNum;
    }

    @Override
    public String realmGet$updated() {
        return updated;
    }

    @Override
    public void realmSet$_id(String value) {
        _id = value;
    }

    @Override
    public void realmSet$_tracks(RealmList value) {
        _tracks = value;
    }

    @Override
    public void realmSet$_user(NVKUser value) {
        _user = value;
    }

    @Override
    public void realmSet$archived(boolean value) {
        archived = value;
    }

    @Override
    public void realmSet$archivedAt(long value) {
        archivedAt = value;
    }

    @Override
    public void realmSet$created(String value) {
        created = value;
    }

    @Override
    public void realmSet$description(String value) {
        description = value;
    }

    @Override
    public void realmSet$duration(int value) {
        duration = value;
    }

    @Override
    public void realmSet$isPrivate(boolean value) {
        isPrivate = value;
    }

    @Override
    public void realmSet$title(String value) {
        title = value;
    }

    @Override
    public void realmSet$tracksNum(int value) {
        tracksNum = value;
    }

    @Override
    public void realmSet$updated(String value) {
        updated = value;
    }
}
