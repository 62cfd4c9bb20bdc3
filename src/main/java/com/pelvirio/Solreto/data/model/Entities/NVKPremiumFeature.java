/*
 * Describes one premium feature as an on/off flag plus start and expiry times held as long values.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKPremiumFeature {

    private boolean enable;
    private long startDate;
    /**
     * NVKPremiumFeatures compares this with Date.getTime(), so it is read as milliseconds since
     * the epoch.
     */
    private long expireDate;

    public long getExpireDate() {
        return expireDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
