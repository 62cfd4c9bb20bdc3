/*
 * Describes one streaming option of a video and is stored in Realm inside
 * NVKVideo.streamQualities. It has a required slug, an optional title, and an int bitrate that
 * stays 0 when never set.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmObject;
import io.realm.annotations.Required;

import java.io.Serializable;

public class NVKVideoStreamQuality extends RealmObject implements Serializable {

	/**
	 * Realm rejects a null slug on save.
	 */
	@Required
	private String slug;
	private String title;
	private int bitrate;

	public int getBitrate() {
		return bitrate;
	}

	public String getSlug() {
		return slug;
	}

	public String getTitle() {
		return title;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public void setSlug(String slug) {
		this.slug = slug;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
