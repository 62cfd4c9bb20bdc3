/*
 * Declares the realmGet$ and realmSet$ pairs for a playlist record's stored properties. Counts and
 * duration are primitive ints and default to zero rather than null. The record links to many
 * tracks through a list and to one owning user through a single reference.
 */
package io.realm;

import com.pelvirio.Solreto.DB.Model.UserModel;

public interface PlaylistModelRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public int realmGet$tracksNum();
    public void realmSet$tracksNum(int value);
    /**
     * Timestamps are kept as plain strings, so any ordering or parsing of created and updated is
     * left to callers.
     */
    public String realmGet$created();
    public void realmSet$created(String value);
    public int realmGet$followersNum();
    public void realmSet$followersNum(int value);
    public int realmGet$duration();
    public void realmSet$duration(int value);
    public int realmGet$commentsNum();
    public void realmSet$commentsNum(int value);
    /**
     * Primitive boolean, so privacy is always either true or false.
     */
    public boolean realmGet$isprivate();
    public void realmSet$isprivate(boolean value);
    public String realmGet$_userId();
    public void realmSet$_userId(String value);
    public String realmGet$_playlistId();
    public void realmSet$_playlistId(String value);
    /**
     * Tracks form an ordered to-many link; the same track record may appear in several playlists.
     */
    public RealmList<com.pelvirio.Solreto.DB.Model.TrackModel> realmGet$_tracks();
    public void realmSet$_tracks(RealmList<com.pelvirio.Solreto.DB.Model.TrackModel> value);
    /**
     * To-one link to a user record, set or read as a whole object, not by its identifier string.
     */
    public UserModel realmGet$_user();
    public void realmSet$_user(UserModel value);
    public String realmGet$updated();
    public void realmSet$updated(String value);
    public boolean realmGet$downloading();
    public void realmSet$downloading(boolean value);
    public Boolean realmGet$isAvailableOffline();
    public void realmSet$isAvailableOffline(Boolean value);
    public String realmGet$id();
    public void realmSet$id(String value);
}
