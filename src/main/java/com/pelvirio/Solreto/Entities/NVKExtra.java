/*
 * Groups a user's sharing, email and SMS subscription flags with a nested NVKNotifications object;
 * the flags default to false and notifications to null until set.
 */
package com.pelvirio.Solreto.Entities;

public class NVKExtra {

	/* for current user */
	private boolean shareDetails;

	private boolean emailSubscribtion;
	
	private boolean smsSubscribtion;

	/**
	 * Stored by reference, so getNotifications returns the same object and edits to it show
	 * through this holder.
	 */
	private NVKNotifications notifications;

	public boolean isShareDetails() {
		return shareDetails;
	}

	public void setShareDetails(boolean shareDetails) {
		this.shareDetails = shareDetails;
	}

	public boolean isEmailSubscribtion() {
		return emailSubscribtion;
	}

	public void setEmailSubscribtion(boolean emailSubscribtion) {
		this.emailSubscribtion = emailSubscribtion;
	}

	public NVKNotifications getNotifications() {
		return notifications;
	}

	public void setNotifications(NVKNotifications notifications) {
		this.notifications = notifications;
	}

	public boolean isSmsSubscribtion() {
		return smsSubscribtion;
	}

	public void setSmsSubscribtion(boolean smsSubscribtion) {
		this.smsSubscribtion = smsSubscribtion;
	}

}
