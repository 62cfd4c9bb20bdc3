/*
 * Minimal pair of an _id and a displayName, each null until its setter runs, with no checks on
 * either value.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKAuthor {

    private String _id;
    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public String get_id() {
        return _id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
