/*
 * Describes the user's active premium package: slug, title, an expiry kept as a string, an
 * auto-charge flag and the package's feature set. The numeric expiry used for premium checks comes
 * from the feature set, not from the expireDate field.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKCurrentPremiumPackage {

    private String slug;
    private String title;
    private String expireDate;
    private boolean autoCharge;
    private NVKPremiumFeatures features;


    public String getExpireDate() {
        return expireDate;
    }

    public NVKPremiumFeatures getFeatures() {
        return features;
    }

    /**
     * Delegates to features.getMaxExpireDate(), so features must be set before calling.
     * NVKCurrentUser.isPremium compares this value with the current time in milliseconds.
     */
    public long getPackageExpireDate() {

        return features.getMaxExpireDate();

    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAutoCharge() {
        return autoCharge;
    }

    public void setAutoCharge(boolean autoCharge) {
        this.autoCharge = autoCharge;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setFeatures(NVKPremiumFeatures features) {
        this.features = features;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
