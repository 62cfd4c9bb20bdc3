/*
 * Holds one reply: its own id, the id and type name of the entity it belongs to, two timestamp
 * strings, an author object and the text. Dates stay strings, so no parsing happens here, and
 * every value is stored exactly as given. It implements Serializable, so Java serialization of an
 * instance also needs its non-null author object to be serializable.
 */
package com.pelvirio.Solreto.Entities;

import java.io.Serializable;

public class NVKReply implements Serializable {
    private String _id;
    private String _entityId;
    private String entityType;
    private String jCreated;
    private String jUpdated;
    private NVKAuthor _author;
    private String text;

    public NVKAuthor get_author() {
        return _author;
    }

    public void set_author(NVKAuthor _author) {
        this._author = _author;
    }

    public String get_entityId() {
        return _entityId;
    }

    public void set_entityId(String _entityId) {
        this._entityId = _entityId;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getjCreated() {
        return jCreated;
    }

    public void setjCreated(String jCreated) {
        this.jCreated = jCreated;
    }

    public String getjUpdated() {
        return jUpdated;
    }

    public void setjUpdated(String jUpdated) {
        this.jUpdated = jUpdated;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
