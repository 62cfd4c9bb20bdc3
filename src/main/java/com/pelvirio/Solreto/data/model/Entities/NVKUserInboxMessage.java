/*
 * Links one inbox message to a user and records whether it has been seen. The user is held as a
 * plain string, while the message is a full NVKInboxMessage object. The creation time is kept
 * twice, as the string jCreated and the number uCreated. The class does not extend a Realm base
 * class, so Realm does not store it.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKUserInboxMessage {

    private String _id;
    private NVKInboxMessage _inboxMessage;
    private String _user;
    private String jCreated;
    private boolean seen;
    private long uCreated;

    public String get_id() {
        return _id;
    }

    public NVKInboxMessage get_inboxMessage() {
        return _inboxMessage;
    }

    public String get_user() {
        return _user;
    }

    public String getjCreated() {
        return jCreated;
    }

    public long getuCreated() {
        return uCreated;
    }

    public boolean isSeen() {
        return seen;
    }

    /**
     * Only seen and the other fields with setters can change after creation; seen is the flag that
     * flips as the message is read.
     */
    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_inboxMessage(NVKInboxMessage _inboxMessage) {
        this._inboxMessage = _inboxMessage;
    }

    public void set_user(String _user) {
        this._user = _user;
    }

    public void setjCreated(String jCreated) {
        this.jCreated = jCreated;
    }

    public void setuCreated(long uCreated) {
        this.uCreated = uCreated;
    }
}
