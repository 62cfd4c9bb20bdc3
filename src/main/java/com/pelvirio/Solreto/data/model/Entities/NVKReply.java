/*
 * Holds one reply: its text, the id and type of the entity it is attached to, creation and update
 * strings, and its author. It implements Serializable, so an instance can be written out whole.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.io.Serializable;

public class NVKReply implements Serializable {

    private String _id;
    private String _entityId;
    private String text;
    private String entityType;
    private String jCreated;
    private String jUpdated;
    /**
     * Serializing a reply with _author set requires NVKAuthor to be serializable as well;
     * otherwise Java serialization throws NotSerializableException.
     */
    private NVKAuthor _author;

    public String getEntityType() {
        return entityType;
    }

    public String getText() {
        return text;
    }

    public NVKAuthor get_author() {
        return _author;
    }

    public String get_entityId() {
        return _entityId;
    }

    public String get_id() {
        return _id;
    }

    public String getjCreated() {
        return jCreated;
    }

    public String getjUpdated() {
        return jUpdated;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void set_author(NVKAuthor _author) {
        this._author = _author;
    }

    public void set_entityId(String _entityId) {
        this._entityId = _entityId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setjCreated(String jCreated) {
        this.jCreated = jCreated;
    }

    public void setjUpdated(String jUpdated) {
        this.jUpdated = jUpdated;
    }
}
