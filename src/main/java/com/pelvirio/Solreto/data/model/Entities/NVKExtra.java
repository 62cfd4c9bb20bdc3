/*
 * Groups a user's extra settings: a notifications object and three flags for sharing details,
 * email subscription and SMS subscription, each with a plain getter and setter. The flags stay
 * false until set.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKExtra {

    private NVKNotifications notifications;
    private boolean shareDetails;
    private boolean emailSubscribtion;
    private boolean smsSubscribtion;

    public NVKNotifications getNotifications() {
        return notifications;
    }

    public boolean isEmailSubscribtion() {
        return emailSubscribtion;
    }

    public boolean isShareDetails() {
        return shareDetails;
    }

    public boolean isSmsSubscribtion() {
        return smsSubscribtion;
    }

    public void setEmailSubscribtion(boolean emailSubscribtion) {
        this.emailSubscribtion = emailSubscribtion;
    }

    public void setNotifications(NVKNotifications notifications) {
        this.notifications = notifications;
    }

    public void setShareDetails(boolean shareDetails) {
        this.shareDetails = shareDetails;
    }

    public void setSmsSubscribtion(boolean smsSubscribtion) {
        this.smsSubscribtion = smsSubscribtion;
    }
}
