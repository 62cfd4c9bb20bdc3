/*
 * Represents a comment attached to some entity, which is named by an id plus a type string, along
 * with its author, an optional reply target, the text and two creation stamps. Being Serializable,
 * it also writes its author and reply objects when serialized.
 */
package com.pelvirio.Solreto.Entities;

import java.io.Serializable;

public class NVKComment implements Serializable{

    private String _id;
    private String _entityId;
    private NVKUser _author;
    private String entityType;
    /**
     * Nothing here requires a reply target, so this can be null.
     */
    private NVKReply _replyTo;
    /**
     * jCreated and uCreated are two creation-time fields set independently; nothing here converts
     * one into the other, and an unset uCreated reads as 0.
     */
    private String jCreated;
    private String text;
    private long uCreated;

    public NVKUser get_author() {
        return _author;
    }

    public void set_author(NVKUser _author) {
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

    public NVKReply get_replyTo() {
        return _replyTo;
    }

    public void set_replyTo(NVKReply _replyTo) {
        this._replyTo = _replyTo;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getuCreated() {
        return uCreated;
    }

    public void setuCreated(long uCreated) {
        this.uCreated = uCreated;
    }
}
