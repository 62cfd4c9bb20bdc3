/*
 * Pairs two strings, quality and entity, through plain accessors with no validation; both read
 * null until set.
 */
package com.pelvirio.Solreto.Entities;

public class NVKDelete {
	private String quality;
	private String entity;

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

}
