/*
 * Bundles an ads block, a server block and an inbox count. The ads and server fields have no
 * access modifier, so code in the same package can read or replace them without the setters; the
 * inbox count defaults to 0.
 */
package com.pelvirio.Solreto.Entities;

public class NVKReConfig {
    NVKAds ads;
    NVKServer server;
    private int    inboxNumber;

    public NVKAds getAds() {
        return ads;
    }

    public void setAds(NVKAds ads) {
        this.ads = ads;
    }

    public NVKServer getServer() {
        return server;
    }

    public void setServer(NVKServer server) {
        this.server = server;
    }

    public int getInboxNumber ()
    {
        return inboxNumber;
    }

    public void setInboxNumber (int inboxNumber)
    {
        this.inboxNumber = inboxNumber;
    }

}
