/*
 * Groups four maps keyed by string, one per premium feature. The download map holds string values,
 * while the content, quality and ad-free maps hold Object values that callers must cast to the
 * type they expect. Getters hand back the stored map itself and setters keep the caller's map, so
 * changes made on either side are shared.
 */
package com.pelvirio.Solreto.Entities;

import java.util.HashMap;

public class NVKPremiumFeatures {

    private HashMap<String, String> download;
    private HashMap<String, Object> content;
    private HashMap<String, Object> quality;
    private HashMap<String, Object> noAds;

    public HashMap<String, String> getDownload() {
        return download;
    }

    public void setDownload(HashMap<String, String> download) {
        this.download = download;
    }

    public HashMap<String, Object> getContent() {
        return content;
    }

    public void setContent(HashMap<String, Object> content) {
        this.content = content;
    }

    public HashMap<String, Object> getQuality() {
        return quality;
    }

    public void setQuality(HashMap<String, Object> quality) {
        this.quality = quality;
    }

    public HashMap<String, Object> getNoAds() {
        return noAds;
    }

    public void setNoAds(HashMap<String, Object> noAds) {
        this.noAds = noAds;
    }
}
