/*
 * Holds the values for one local notification: title, body, image and type numbers, a download
 * type and a progress value. It implements Serializable, and all of its fields are String or int,
 * which serialize themselves.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.io.Serializable;

public class NVKLocalNotification implements Serializable {
    /**
     * The field is named DownloadType with a capital letter, while its accessors are
     * getDownloadType and setDownloadType.
     */
    private String DownloadType;
    private String localNotificationBody;
    private int localNotificationImage;
    private String localNotificationTitile;
    private int localNotificationType;
    /**
     * progress accepts any int, and no range is enforced. It is 0 until set.
     */
    private int progress;

    public String getDownloadType() {
        return DownloadType;
    }

    public String getLocalNotificationBody() {
        return localNotificationBody;
    }

    public int getLocalNotificationImage() {
        return localNotificationImage;
    }

    public String getLocalNotificationTitile() {
        return localNotificationTitile;
    }

    public int getLocalNotificationType() {
        return localNotificationType;
    }

    public int getProgress() {
        return progress;
    }

    public void setDownloadType(String downloadType) {
        this.DownloadType = downloadType;
    }

    public void setLocalNotificationBody(String localNotificationBody) {
        this.localNotificationBody = localNotificationBody;
    }

    public void setLocalNotificationImage(int localNotificationImage) {
        this.localNotificationImage = localNotificationImage;
    }

    public void setLocalNotificationTitile(String localNotificationTitile) {
        this.localNotificationTitile = localNotificationTitile;
    }

    public void setLocalNotificationType(int localNotificationType) {
        this.localNotificationType = localNotificationType;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
