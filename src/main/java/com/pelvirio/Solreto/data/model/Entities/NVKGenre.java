/*
 * Holds one genre as a mutable bean: an identifier, two titles and nine lists of albums, singles,
 * videos, artists, playlists and tracks grouped as latest or popular. Identity rests on _id alone,
 * because equals and hashCode both read it. Two instances with the same _id are therefore equal
 * whatever their titles or lists hold. Getters return the stored lists themselves, so edits by a
 * caller change this object. toString returns titleFa.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKGenre {
    private ArrayList<NVKAlbum> latestAlbums;
    private ArrayList<NVKAlbum> latestSingles;
    private ArrayList<NVKVideo> latestVideos;
    private ArrayList<NVKAlbum> popularAlbums;
    private ArrayList<NVKArtist> popularArtists;
    private ArrayList<NVKPlaylist> popularPlaylists;
    private ArrayList<NVKAlbum> popularSingles;
    private ArrayList<NVKTrack> popularTracks;
    private ArrayList<NVKVideo> popularVideos;
    /**
     * Key for equals and hashCode. Changing it while the object sits in a HashSet or HashMap
     * leaves it in the wrong bucket.
     */
    private String _id;
    private String title;
    private String titleFa;

    @Override
    public boolean equals(Object obj) {
        // A null or non-NVKGenre argument falls through to false. For two genres only the ids are
        // compared, so a genre with _id "a" equals another with _id "a" even when their titles
        // differ. If this._id is null the call throws NullPointerException. If only the other's id
        // is null, the result is false.
        if (obj != null && obj instanceof NVKGenre) {
            return _id.equals(((NVKGenre) obj).get_id());
        }
        return false;
    }

    public ArrayList<NVKAlbum> getLatestAlbums() {
        return latestAlbums;
    }

    public ArrayList<NVKAlbum> getLatestSingles() {
        return latestSingles;
    }

    public ArrayList<NVKVideo> getLatestVideos() {
        return latestVideos;
    }

    public ArrayList<NVKAlbum> getPopularAlbums() {
        return popularAlbums;
    }

    public ArrayList<NVKArtist> getPopularArtists() {
        return popularArtists;
    }

    public ArrayList<NVKPlaylist> getPopularPlaylists() {
        return popularPlaylists;
    }

    public ArrayList<NVKAlbum> getPopularSingles() {
        return popularSingles;
    }

    public ArrayList<NVKTrack> getPopularTracks() {
        return popularTracks;
    }

    public ArrayList<NVKVideo> getPopularVideos() {
        return popularVideos;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleFa() {
        return titleFa;
    }

    public String get_id() {
        return _id;
    }

    @Override
    public int hashCode() {
        // Hashes the same _id that equals compares, so equal genres share a hash code. A null _id
        // throws here.
        return _id.hashCode();
    }

    public void setLatestAlbums(ArrayList<NVKAlbum> latestAlbums) {
        this.latestAlbums = latestAlbums;
    }

    public void setLatestSingles(ArrayList<NVKAlbum> latestSingles) {
        this.latestSingles = latestSingles;
    }

    public void setLatestVideos(ArrayList<NVKVideo> latestVideos) {
        this.latestVideos = latestVideos;
    }

    public void setPopularAlbums(ArrayList<NVKAlbum> popularAlbums) {
        this.popularAlbums = popularAlbums;
    }

    public void setPopularArtists(ArrayList<NVKArtist> popularArtists) {
        this.popularArtists = popularArtists;
    }

    public void setPopularPlaylists(ArrayList<NVKPlaylist> popularPlaylists) {
        this.popularPlaylists = popularPlaylists;
    }

    public void setPopularSingles(ArrayList<NVKAlbum> popularSingles) {
        this.popularSingles = popularSingles;
    }

    public void setPopularTracks(ArrayList<NVKTrack> popularTracks) {
        this.popularTracks = popularTracks;
    }

    public void setPopularVideos(ArrayList<NVKVideo> popularVideos) {
        this.popularVideos = popularVideos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleFa(String titleFa) {
        this.titleFa = titleFa;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String toString() {
        // Returns titleFa unchanged, which is null until setTitleFa runs.
        return titleFa;
    }
}
