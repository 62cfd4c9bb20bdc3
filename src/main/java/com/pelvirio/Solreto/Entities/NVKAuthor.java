/*
 * Holds only an author's id and display name as a mutable pair with no validation, so either may
 * be null.
 */
package com.pelvirio.Solreto.Entities;

public class NVKAuthor {

    private String _id;
    private String displayName;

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
