/*
 * Holds one user's profile: id, email, display name, avatar and premium flags, follower count, the
 * user's playlists and following data. Accessors store and return values as given. It implements
 * Serializable, so Java serialization of an instance also needs its non-null playlists and
 * following object to be serializable.
 */
package com.pelvirio.Solreto.Entities;

import java.io.Serializable;
import java.util.ArrayList;

public class NVKUser implements Serializable {

    private String _id;
    private ArrayList<NVKPlaylist> _playlists;
    private String email;
    private String displayName;
    private boolean hasAvatar;
    private boolean isPremium;

    /**
     * The follower count is kept as a String, so arithmetic needs parsing first, and null means
     * unset.
     */
    private String followersNum;

    private NVKFollowingData following;

    /**
     * This boolean is separate from the following object; nothing here links the two, so setting
     * one does not update the other.
     */
    private boolean userFollowing;

    public boolean isUserFollowing() {
        return userFollowing;
    }

    public void setUserFollowing(boolean userFollowing) {
        this.userFollowing = userFollowing;
    }

    public NVKFollowingData getFollowing() {
        return following;
    }

    public void setFollowing(NVKFollowingData following) {
        this.following = following;
    }

    public NVKUser() {
    }

    public ArrayList<NVKPlaylist> get_playlists() {
        return _playlists;
    }

    public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
        this._playlists = _playlists;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFollowersNum() {
        return followersNum;
    }

    public void setFollowersNum(String followersNum) {
        this.followersNum = followersNum;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * This getter has neither an is nor a get prefix, unlike isPremium and isUserFollowing.
     */
    public boolean hasAvatar() {
        return hasAvatar;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }
}
