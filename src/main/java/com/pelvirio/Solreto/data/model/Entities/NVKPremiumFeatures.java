/*
 * Groups four premium features and derives from them whether each is active now and the latest
 * expiry among them. A feature counts as enabled only when its flag is on and its expiry lies
 * after the current clock time.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.Date;

public class NVKPremiumFeatures {

    private NVKPremiumFeature content;
    private NVKPremiumFeature download;
    private NVKPremiumFeature noAds;
    private NVKPremiumFeature quality;

    public NVKPremiumFeature getContent() {
        return content;
    }

    public NVKPremiumFeature getDownload() {
        return download;
    }

    /**
     * All four features must be set, because each one is dereferenced. Example: expiry values of
     * download 100, content 300, quality 200 and noAds 50 give 300.
     */
    public long getMaxExpireDate() {
        return Math.max(download.getExpireDate(), Math.max(content.getExpireDate(), Math.max(quality.getExpireDate(), noAds.getExpireDate())));
    }

    public NVKPremiumFeature getNoAds() {
        return noAds;
    }

    public NVKPremiumFeature getQuality() {
        return quality;
    }

    /**
     * Reads the clock on every call. Because the comparison is strict, an expiry equal to the
     * current millisecond already counts as expired.
     */
    public boolean isContentFeatureEnabled() {
        return content.isEnable() && content.getExpireDate() > new Date().getTime();
    }

    public boolean isDownloadFeatureEnabled() {
        return download.isEnable() && download.getExpireDate() > new Date().getTime();
    }

    public boolean isNoAdsFeatureEnabled() {
        return noAds.isEnable() && noAds.getExpireDate() > new Date().getTime();
    }

    public boolean isQualityFeatureEnabled() {
        return quality.isEnable() && quality.getExpireDate() > new Date().getTime();
    }

    public void setContent(NVKPremiumFeature content) {
        this.content = content;
    }

    public void setDownload(NVKPremiumFeature download) {
        this.download = download;
    }

    public void setNoAds(NVKPremiumFeature noAds) {
        this.noAds = noAds;
    }

    public void setQuality(NVKPremiumFeature quality) {
        this.quality = quality;
    }
}
