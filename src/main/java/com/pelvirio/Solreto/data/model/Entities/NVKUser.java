/*
 * Stores one user as a Realm object that is also Serializable. Realm saves only _id, displayName
 * and the avatar and premium flags. The email, follower count, following data, playlists and the
 * following flag are @Ignore fields that exist only on the in-memory instance. Both saved strings
 * are @Required, so a user with a null id or display name cannot be stored.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.Serializable;
import java.util.ArrayList;

public class NVKUser extends RealmObject implements Serializable {
    @PrimaryKey
    @Required
    private String _id;
    @Required
    private String displayName;
    @Ignore
    private String email;
    @Ignore
    private int followersNum;
    private boolean hasAvatar;
    private boolean isPremium;
    /**
     * Not saved by Realm, so a user read back from the store carries no following data until it is
     * set again.
     */
    private @Ignore NVKFollowingData following;
    private @Ignore ArrayList<NVKPlaylist> _playlists;
    private @Ignore boolean userFollowing;

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public int getFollowersNum() {
        return followersNum;
    }

    public NVKFollowingData getFollowing() {
        return following;
    }

    public String get_id() {
        return _id;
    }

    public ArrayList<NVKPlaylist> get_playlists() {
        return _playlists;
    }

    /**
     * The getter is named after the field rather than using a get or is prefix, so callers read it
     * as hasAvatar().
     */
    public boolean hasAvatar() {
        return hasAvatar;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public boolean isUserFollowing() {
        return userFollowing;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFollowersNum(int followersNum) {
        this.followersNum = followersNum;
    }

    public void setFollowing(NVKFollowingData following) {
        this.following = following;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    /**
     * The setter drops the is prefix of the field, so isPremium() and setPremium form the read and
     * write pair.
     */
    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public void setUserFollowing(boolean userFollowing) {
        this.userFollowing = userFollowing;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
        this._playlists = _playlists;
    }
}
