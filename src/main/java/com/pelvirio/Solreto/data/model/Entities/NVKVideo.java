/*
 * Holds one video's metadata as a Realm-stored object that can also be serialized. Fields marked
 * @Ignore (comment count, comments, other images, related videos and the rating figures) are kept
 * only in memory. Every other field, including the artist and quality lists, is written to Realm.
 * The download and archive state is read and changed through plain setters. getArtistsString is
 * the only method that derives a value rather than returning a field.
 */
package com.pelvirio.Solreto.data.model.Entities;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

import java.io.Serializable;
import java.util.ArrayList;

public class NVKVideo extends RealmObject implements Serializable {

	@PrimaryKey
	@Required
	private String _id;
	@Required
	private String title;
	private String type;
	private String description;
	@Ignore
	private int commentsNum;
	private String releaseDate;
	/**
	 * Links to stored artist objects; getArtistsString reads this list and needs it to be
	 * non-null.
	 */
	private RealmList<NVKArtist> _artists;
	private RealmList<NVKVideoDownloadQuality> downloadQualities;
	private RealmList<NVKVideoStreamQuality> streamQualities;
	@Ignore
	private ArrayList<NVKComment> _comments;
	private String	jReleaseDate;
	@Ignore
	private String[] otherImages;
	@Ignore
	private ArrayList<NVKVideo> _relatedVideos;
	/**
	 * Stored as a link to a single NVKVideoDownloadQuality object, separate from the
	 * downloadQualities list.
	 */
	private NVKVideoDownloadQuality downloadedQuality;
	private long downloadedAt;
	private int duration;
	private boolean fileAvailable;
	private boolean archived;
	private long archivedAt;
	@Ignore
	private float averageUserRate;
	@Ignore
	private int currentUserRate;
	@Ignore
	private int userRateNum;
	@Ignore
	private int[] userRateNumReport;

	public long getArchivedAt() {
		return archivedAt;
	}

	/**
	 * Joins the artists' display names in list order: " ، " goes between names and " و " goes
	 * before the last one. For example, A, B, C gives "A ، B و C", a single artist gives just "A",
	 * and an empty list gives "".
	 */
	public String getArtistsString () {
		String temp = "";
		for (int i = 0; i < _artists.size(); i ++) {
			temp += _artists.get(i).getDisplayName();
			// This check keeps any separator from being added after the last name.
			if (i < _artists.size() - 1) {
				// When i is size-2, the next name is the final one, so the closing separator is
				// used instead of the list separator.
				if (i == _artists.size() - 2) {
					temp += " و ";
				} else {
					temp += " ، ";
				}
			}
		}
		return temp;
	}

	public float getAverageUserRate() {
		return averageUserRate;
	}

	public int getCommentsNum() {
		return commentsNum;
	}

	public int getCurrentUserRate() {
		return currentUserRate;
	}

	public String getDescription() {
		return description;
	}

	public RealmList<NVKVideoDownloadQuality> getDownloadQualities() {
		return downloadQualities;
	}

	public long getDownloadedAt() {
		return downloadedAt;
	}

	public NVKVideoDownloadQuality getDownloadedQuality() {
		return downloadedQuality;
	}

	public int getDuration() {
		return duration;
	}

	public String[] getOtherImages() {
		return otherImages;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public RealmList<NVKVideoStreamQuality> getStreamQualities() {
		return streamQualities;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public int getUserRateNum() {
		return userRateNum;
	}

	public int[] getUserRateNumReport() {
		return userRateNumReport;
	}

	public RealmList<NVKArtist> get_artists() {
		return _artists;
	}

	public ArrayList<NVKComment> get_comments() {
		return _comments;
	}

	public String get_id() {
		return _id;
	}

	public ArrayList<NVKVideo> get_relatedVideos() {
		return _relatedVideos;
	}

	public String getjReleaseDate() {
		return jReleaseDate;
	}

	public boolean isArchived() {
		return archived;
	}

	public boolean isFileAvailable() {
		return fileAvailable;
	}

	public void setArchived(boolean archived) {
		this.archived = archived;
	}

	public void setArchivedAt(long archivedAt) {
		this.archivedAt = archivedAt;
	}

	public void setAverageUserRate(float averageUserRate) {
		this.averageUserRate = averageUserRate;
	}

	public void setCommentsNum(int commentsNum) {
		this.commentsNum = commentsNum;
	}

	public void setCurrentUserRate(int currentUserRate) {
		this.currentUserRate = currentUserRate;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDownloadQualities(RealmList<NVKVideoDownloadQuality> downloadQualities) {
		this.downloadQualities = downloadQualities;
	}

	public void setDownloadedAt(long downloadedAt) {
		this.downloadedAt = downloadedAt;
	}

	public void setDownloadedQuality(NVKVideoDownloadQuality downloadedQuality) {
		this.downloadedQuality = downloadedQuality;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFileAvailable(boolean fileAvailable) {
		this.fileAvailable = fileAvailable;
	}

	public void setOtherImages(String[] otherImages) {
		this.otherImages = otherImages;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public void setStreamQualities(RealmList<NVKVideoStreamQuality> streamQualities) {
		this.streamQualities = streamQualities;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserRateNum(int userRateNum) {
		this.userRateNum = userRateNum;
	}

	public void setUserRateNumReport(int[] userRateNumReport) {
		this.userRateNumReport = userRateNumReport;
	}

	public void set_artists(RealmList<NVKArtist> _artists) {
		this._artists = _artists;
	}

	public void set_comments(ArrayList<NVKComment> _comments) {
		this._comments = _comments;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public void set_relatedVideos(ArrayList<NVKVideo> _relatedVideos) {
		this._relatedVideos = _relatedVideos;
	}

	public void setjReleaseDate(String jReleaseDate) {
		this.jReleaseDate = jReleaseDate;
	}

}
