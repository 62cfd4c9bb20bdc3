/*
 * Holds six notification-related values as plain mutable fields: four are boolean switches, and
 * the followed-playlist-updated and playlist-subscription entries are strings. Each field is read
 * and written only through its paired getter and setter, with no checks. An unset boolean
 * therefore reads false and an unset string reads null.
 */
package com.pelvirio.Solreto.Entities;

public class NVKNotifications {

    private boolean newFollower;
    /**
     * This is a String, unlike the boolean fields beside it, so callers must not treat it as an
     * on/off flag; it stays null until set.
     */
    private String followedPlaylistUpdated;
    private boolean recommendation;
    private String peopleSubscribeToYourPlaylist;
    private boolean suggestions;
    private boolean newAlbumRelease;

    public boolean isNewFollower() {
        return newFollower;
    }

    public void setNewFollower(boolean newFollower) {
        this.newFollower = newFollower;
    }

    public String getFollowedPlaylistUpdated() {
        return followedPlaylistUpdated;
    }

    public void setFollowedPlaylistUpdated(String followedPlaylistUpdated) {
        this.followedPlaylistUpdated = followedPlaylistUpdated;
    }

    public boolean isRecommendation() {
        return recommendation;
    }

    public void setRecommendation(boolean recommendation) {
        this.recommendation = recommendation;
    }

    public String getPeopleSubscribeToYourPlaylist() {
        return peopleSubscribeToYourPlaylist;
    }

    public void setPeopleSubscribeToYourPlaylist(String peopleSubscribeToYourPlaylist) {
        this.peopleSubscribeToYourPlaylist = peopleSubscribeToYourPlaylist;
    }

    public boolean isSuggestions() {
        return suggestions;
    }

    public void setSuggestions(boolean suggestions) {
        this.suggestions = suggestions;
    }

    public boolean isNewAlbumRelease() {
        return newAlbumRelease;
    }

    public void setNewAlbumRelease(boolean newAlbumRelease) {
        this.newAlbumRelease = newAlbumRelease;
    }
}
