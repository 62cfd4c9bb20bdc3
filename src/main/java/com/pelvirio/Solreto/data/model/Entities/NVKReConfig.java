/*
 * Bundles four values: ads settings, the current premium package, an inbox count and server
 * settings. Each method only reads or assigns one field.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKReConfig {

    private NVKAds ads;
    private NVKCurrentPremiumPackage currentPremiumPackage;
    /**
     * Defaults to 0 when never set.
     */
    private int inboxNumber;
    private NVKServer server;

    public NVKAds getAds() {
        return ads;
    }

    public NVKCurrentPremiumPackage getCurrentPremiumPackage() {
        return currentPremiumPackage;
    }

    public int getInboxNumber() {
        return inboxNumber;
    }

    public NVKServer getServer() {
        return server;
    }

    public void setAds(NVKAds ads) {
        this.ads = ads;
    }

    public void setCurrentPremiumPackage(NVKCurrentPremiumPackage currentPremiumPackage) {
        this.currentPremiumPackage = currentPremiumPackage;
    }

    public void setInboxNumber(int inboxNumber) {
        this.inboxNumber = inboxNumber;
    }

    public void setServer(NVKServer server) {
        this.server = server;
    }
}
