/*
 * Pairs an entity value with a quality value as two plain strings, with no checks on either.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKDelete {

    private String entity;
    private String quality;

    public String getEntity() {
        return entity;
    }

    public String getQuality() {
        return quality;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }
}
