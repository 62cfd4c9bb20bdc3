/*
 * Represents one inbox entry: an id, a nested message object, a user string, two creation values,
 * and enabled and seen flags, all set and read through plain accessors.
 */
package com.pelvirio.Solreto.Entities;

public class NVKInbox {

	private String _id;

	private NVKInboxMessage _inboxMessage;

	private String _user;

	/**
	 * A long kept apart from the String jCreated; nothing here converts one into the other, so
	 * each must be set on its own.
	 */
	private long uCreated;

	private String jCreated;

	private boolean enabled;

	private boolean seen;

	/**
	 * Named getuCreated, with a lowercase u after get, matching the field name as written.
	 */
	public long getuCreated() {
		return uCreated;
	}

	public void setuCreated(long uCreated) {
		this.uCreated = uCreated;
	}

	public String getjCreated() {
		return jCreated;
	}

	public void setjCreated(String jCreated) {
		this.jCreated = jCreated;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public NVKInboxMessage get_inboxMessage() {
		return _inboxMessage;
	}

	public void set_inboxMessage(NVKInboxMessage _inboxMessage) {
		this._inboxMessage = _inboxMessage;
	}

	public String get_user() {
		return _user;
	}

	public void set_user(String _user) {
		this._user = _user;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSeen() {
		return seen;
	}

	public void setSeen(boolean seen) {
		this.seen = seen;
	}

}
