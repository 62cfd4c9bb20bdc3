/*
 * Stores an artist as a Realm row keyed by a unique, non-null _id, with a required display name
 * and a nullable offline flag. AlbumModel and TrackModel rows link to it through their artist
 * lists.
 */
package com.pelvirio.Solreto.DB.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class ArtistModel extends RealmObject {

    /**
     * Nullable, so the getter returns null when the flag is unset.
     */
    private Boolean isAvailableOffline;

    @PrimaryKey
    @Required
    private String _id;
    @Required
    private String displayName;

    // Get and Set methods

    public Boolean getAvailableOffline() {
        return isAvailableOffline;
    }

    public void setAvailableOffline(Boolean availableOffline) {
        isAvailableOffline = availableOffline;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
