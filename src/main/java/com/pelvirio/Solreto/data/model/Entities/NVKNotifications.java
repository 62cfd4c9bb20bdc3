/*
 * Stores notification options as six fields, four booleans and two Strings, each with a plain
 * getter and setter.
 */
package com.pelvirio.Solreto.data.model.Entities;

public class NVKNotifications {
    /**
     * followedPlaylistUpdated and peopleSubscribeToYourPlaylist are Strings, not booleans like the
     * other four. They are null until set and can hold any text.
     */
    private String followedPlaylistUpdated;
    /**
     * Boolean fields are primitives and read false until their setters run. An unset flag cannot
     * be told apart from an explicit false.
     */
    private boolean newAlbumRelease;
    private boolean newFollower;
    private String peopleSubscribeToYourPlaylist;
    private boolean recommendation;
    private boolean suggestions;

    public String getFollowedPlaylistUpdated() {
        return followedPlaylistUpdated;
    }

    public String getPeopleSubscribeToYourPlaylist() {
        return peopleSubscribeToYourPlaylist;
    }

    public boolean isNewAlbumRelease() {
        return newAlbumRelease;
    }

    public boolean isNewFollower() {
        return newFollower;
    }

    public boolean isRecommendation() {
        return recommendation;
    }

    public boolean isSuggestions() {
        return suggestions;
    }

    public void setFollowedPlaylistUpdated(String followedPlaylistUpdated) {
        this.followedPlaylistUpdated = followedPlaylistUpdated;
    }

    public void setNewAlbumRelease(boolean newAlbumRelease) {
        this.newAlbumRelease = newAlbumRelease;
    }

    public void setNewFollower(boolean newFollower) {
        this.newFollower = newFollower;
    }

    public void setPeopleSubscribeToYourPlaylist(String peopleSubscribeToYourPlaylist) {
        this.peopleSubscribeToYourPlaylist = peopleSubscribeToYourPlaylist;
    }

    public void setRecommendation(boolean recommendation) {
        this.recommendation = recommendation;
    }

    public void setSuggestions(boolean suggestions) {
        this.suggestions = suggestions;
    }
}
