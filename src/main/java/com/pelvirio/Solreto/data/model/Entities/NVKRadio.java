/*
 * Holds a radio's details as plain fields: descriptive text, flags, counters, genre and tag
 * arrays, and its tracks. Unlike NVKPlaylist it does not extend RealmObject, so nothing here is
 * persisted and instances live only in memory. Every method only reads or assigns a single field.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.List;

public class NVKRadio {

    private boolean bold;
    private String created;
    private String description;
    private int duration;
    private boolean enabled;
    private boolean featured;
    /**
     * The genre and tag arrays are stored and returned by reference, so a caller that changes an
     * element also changes this radio's array. A null array is kept as is.
     */
    private String[] genres;
    /**
     * The counters change only through their setters; nothing in this class increments them.
     */
    private int playNumber;
    private int rate;
    private int shareNumber;
    private String[] tags;
    private String title;
    /**
     * A plain List held as given rather than a RealmList.
     */
    private List<NVKTrack> _tracks;
    /**
     * Stored apart from _tracks; nothing here keeps it equal to the list's size.
     */
    private int tracksNum;
    private String updated;
    private int viewNumber;
    private String _id;

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public String[] getGenres() {
        return genres;
    }

    public int getPlayNumber() {
        return playNumber;
    }

    public int getRate() {
        return rate;
    }

    public int getShareNumber() {
        return shareNumber;
    }

    public String[] getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getTracksNum() {
        return tracksNum;
    }

    public String getUpdated() {
        return updated;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public String get_id() {
        return _id;
    }

    public List<NVKTrack> get_tracks() {
        return _tracks;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public void setGenres(String[] genres) {
        this.genres = genres;
    }

    public void setPlayNumber(int playNumber) {
        this.playNumber = playNumber;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setShareNumber(int shareNumber) {
        this.shareNumber = shareNumber;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTracksNum(int tracksNum) {
        this.tracksNum = tracksNum;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_tracks(List<NVKTrack> _tracks) {
        this._tracks = _tracks;
    }
}
