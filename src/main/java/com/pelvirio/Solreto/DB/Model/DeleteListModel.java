/*
 * Stores rows keyed by a unique, non-null id, each with a required type string and a required
 * quality string. Because id is the primary key, only one row can exist per id, and setters on a
 * managed row need a Realm write transaction.
 */
package com.pelvirio.Solreto.DB.Model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class DeleteListModel extends RealmObject {

    @PrimaryKey
    @Required
    private String id;
    @Required
    private String type;
    @Required
    private String quality;

    // Get and Set methods

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
