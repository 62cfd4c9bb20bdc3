package com.pelvirio.Solreto.data.model.Entities;

/**
 * One extra image of an album, artist or user shown in the galleries: its address and an optional
 * description, empty when there is none.
 */
public class NVKImage {

    private String url;
    private String description;

    /**
     * Leaves both fields null, so getDescription can return null here rather than empty.
     */
    public NVKImage() {
    }

    public NVKImage(String url, String description) {
        this.url = url;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
