/*
 * Stores a deleted item's id, quality and type as a Realm database object keyed by its id. The
 * public getters and setters go through the realmGet$/realmSet$ methods instead of the fields.
 * Realm's proxy subclass overrides those methods for managed objects to redirect reads and writes
 * to the database, while unmanaged instances use the plain fields.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.com_pelvirio_Solreto_data_model_Entities_NVKDeletedItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class NVKDeletedItem extends RealmObject
        implements com_pelvirio_Solreto_data_model_Entities_NVKDeletedItemRealmProxyInterface {

    @PrimaryKey
    @Required
    private String _id;

    @Required
    private String quality;

    @Required
    private String type;

    /**
     * Runs only for proxy instances, attaching the Realm context they need before their accessors
     * are used. Plain instances skip it.
     */
    public NVKDeletedItem() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getQuality() {
        return realmGet$quality();
    }

    public String getType() {
        return realmGet$type();
    }

    public String get_id() {
        return realmGet$_id();
    }

    public void setQuality(String quality) {
        realmSet$quality(quality);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void set_id(String _id) {
        realmSet$_id(_id);
    }

    @Override
    public String realmGet$_id() {
        return _id;
    }

    @Override
    public String realmGet$quality() {
        return quality;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$_id(String _id) {
        this._id = _id;
    }

    @Override
    public void realmSet$quality(String quality) {
        this.quality = quality;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
