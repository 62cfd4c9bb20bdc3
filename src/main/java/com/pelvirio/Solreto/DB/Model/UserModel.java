/*
 * Stores a user as a Realm row keyed by a unique, non-null _id, with a required email, follower
 * count and display name. PlaylistModel links to it through its user field.
 */
package com.pelvirio.Solreto.DB.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class UserModel extends RealmObject {

    @PrimaryKey
    @Required
    private String _id;
    @Required
    private String email;
    /**
     * Kept as a required String, unlike the int followersNum in PlaylistModel, so any numeric use
     * of it needs parsing first.
     */
    @Required
    private String followersNum;
    @Required
    private String displayName;

    // Get and Set Methods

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
}
