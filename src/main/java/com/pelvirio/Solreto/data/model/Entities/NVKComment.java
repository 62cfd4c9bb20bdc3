/*
 * Carries one comment as a Serializable value object: its text, the type and id of the entity it
 * is attached to, its own id, the author, an optional reply target and two creation values, one
 * kept as a string and one as a long. Every field is private and exchanged only through plain
 * accessors.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.io.Serializable;

/**
 * Java serialization also writes the nested _author and _replyTo objects. When either is set, its
 * class must be Serializable, or writing the comment fails with NotSerializableException.
 */
public class NVKComment implements Serializable {

    private String entityType;
    private String text;
    private NVKUser _author;
    private String _entityId;
    private String _id;
    private NVKReply _replyTo;
    private String jCreated;
    private long uCreated;

    public String getEntityType() {
        return entityType;
    }

    public String getText() {
        return text;
    }

    public NVKUser get_author() {
        return _author;
    }

    public String get_entityId() {
        return _entityId;
    }

    public String get_id() {
        return _id;
    }

    public NVKReply get_replyTo() {
        return _replyTo;
    }

    public String getjCreated() {
        return jCreated;
    }

    public long getuCreated() {
        return uCreated;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void set_author(NVKUser _author) {
        this._author = _author;
    }

    public void set_entityId(String _entityId) {
        this._entityId = _entityId;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_replyTo(NVKReply _replyTo) {
        this._replyTo = _replyTo;
    }

    public void setjCreated(String jCreated) {
        this.jCreated = jCreated;
    }

    public void setuCreated(long uCreated) {
        this.uCreated = uCreated;
    }
}
