/*
 * Describes one download option of a video and is stored in Realm. Its quality string is required,
 * while size and title are optional text. NVKVideo keeps these in downloadQualities and also links
 * the one in downloadedQuality.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmObject;
import io.realm.annotations.Required;

import java.io.Serializable;

public class NVKVideoDownloadQuality extends RealmObject implements Serializable {

	@Required
	private String quality;
	private String size;
	private String title;

	public String getQuality() {
		return quality;
	}

	public String getSize() {
		return size;
	}

	public String getTitle() {
		return title;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
