/*
 * Carries the content for a home screen as a mutable bean: lists of albums, playlists, radios,
 * genres and videos, three custom rows held as single objects, and three boolean flags. Each flag
 * is stored and returned apart from the lists, so a true flag with a null list, or the reverse, is
 * possible. Every list field starts null and stays null until its setter runs. Getters return the
 * stored list itself rather than a copy, so edits by a caller change this object's state.
 */
package com.pelvirio.Solreto.data.model.Entities;

import java.util.ArrayList;

public class NVKHomeData {
    /**
     * boldAlbums and the featured, latest and popular album lists all hold NVKAlbum, so the
     * element type alone does not tell them apart. Each must be read through its own field.
     */
    private ArrayList<NVKAlbum> boldAlbums;
    /**
     * The three custom rows are single objects of their own row types, not lists, and stay null
     * unless set.
     */
    private NVKAlbumsCustomRow customAlbums;
    private NVKPlaylistsCustomRow customPlaylists;
    private NVKVideosCustomRow customVideos;
    private ArrayList<NVKAlbum> featuredAlbums;
    /**
     * The NoSingles lists sit beside featuredAlbums, latestAlbums and popularAlbums as separate
     * fields. Nothing here derives one from the other, so each must be set on its own.
     */
    private ArrayList<NVKAlbum> featuredAlbumsNoSingles;
    /**
     * Holds NVKGenre objects, whose equals and hashCode use only _id.
     */
    private ArrayList<NVKGenre> featuredGenres;
    private ArrayList<NVKPlaylist> featuredPlaylists;
    private ArrayList<NVKRadio> featuredRadios;
    private ArrayList<NVKVideo> featuredVideos;
    private ArrayList<NVKVideo> khandevanehVideos;
    /**
     * Primitive flag that reads false when never set, which cannot be told apart from an explicit
     * false.
     */
    private boolean khandevanehVideosEnabled;
    private ArrayList<NVKAlbum> latestAlbums;
    private ArrayList<NVKAlbum> latestAlbumsNoSingles;
    private ArrayList<NVKAlbum> latestSingles;
    private ArrayList<NVKVideo> latestVideos;
    private ArrayList<NVKVideo> lipsyncVideos;
    private boolean lipsyncVideosEnabled;
    private ArrayList<NVKPlaylist> moodPlaylists;
    private ArrayList<NVKAlbum> popularAlbums;
    private ArrayList<NVKAlbum> popularAlbumsNoSingles;
    /**
     * videosEnabled is independent of khandevanehVideosEnabled and lipsyncVideosEnabled. This
     * class never combines them, so a caller that needs all three must read each one.
     */
    private boolean videosEnabled;

    public ArrayList<NVKAlbum> getBoldAlbums() {
        return this.boldAlbums;
    }

    public NVKAlbumsCustomRow getCustomAlbums() {
        return this.customAlbums;
    }

    public NVKPlaylistsCustomRow getCustomPlaylists() {
        return this.customPlaylists;
    }

    public NVKVideosCustomRow getCustomVideos() {
        return this.customVideos;
    }

    public ArrayList<NVKAlbum> getFeaturedAlbums() {
        return this.featuredAlbums;
    }

    public ArrayList<NVKAlbum> getFeaturedAlbumsNoSingles() {
        return this.featuredAlbumsNoSingles;
    }

    public ArrayList<NVKGenre> getFeaturedGenres() {
        return this.featuredGenres;
    }

    public ArrayList<NVKPlaylist> getFeaturedPlaylists() {
        return this.featuredPlaylists;
    }

    public ArrayList<NVKRadio> getFeaturedRadios() {
        return this.featuredRadios;
    }

    public ArrayList<NVKVideo> getFeaturedVideos() {
        return this.featuredVideos;
    }

    public ArrayList<NVKVideo> getKhandevanehVideos() {
        return this.khandevanehVideos;
    }

    public ArrayList<NVKAlbum> getLatestAlbums() {
        return this.latestAlbums;
    }

    public ArrayList<NVKAlbum> getLatestAlbumsNoSingles() {
        return this.latestAlbumsNoSingles;
    }

    public ArrayList<NVKAlbum> getLatestSingles() {
        return this.latestSingles;
    }

    public ArrayList<NVKVideo> getLatestVideos() {
        return this.latestVideos;
    }

    public ArrayList<NVKVideo> getLipsyncVideos() {
        return this.lipsyncVideos;
    }

    public ArrayList<NVKPlaylist> getMoodPlaylists() {
        return this.moodPlaylists;
    }

    public ArrayList<NVKAlbum> getPopularAlbums() {
        return this.popularAlbums;
    }

    public ArrayList<NVKAlbum> getPopularAlbumsNoSingles() {
        return this.popularAlbumsNoSingles;
    }

    /**
     * Reads the stored flag only. It does not look at whether khandevanehVideos is null or empty.
     */
    public boolean isKhandevanehVideosEnabled() {
        return this.khandevanehVideosEnabled;
    }

    public boolean isLipsyncVideosEnabled() {
        return this.lipsyncVideosEnabled;
    }

    public boolean isVideosEnabled() {
        return this.videosEnabled;
    }

    /**
     * Setters store the caller's reference as is. A list passed here and later changed by the
     * caller therefore changes what the getters return.
     */
    public void setBoldAlbums(ArrayList<NVKAlbum> boldAlbums) {
        this.boldAlbums = boldAlbums;
    }

    public void setCustomAlbums(NVKAlbumsCustomRow customAlbums) {
        this.customAlbums = customAlbums;
    }

    public void setCustomPlaylists(NVKPlaylistsCustomRow customPlaylists) {
        this.customPlaylists = customPlaylists;
    }

    public void setCustomVideos(NVKVideosCustomRow customVideos) {
        this.customVideos = customVideos;
    }

    public void setFeaturedAlbums(ArrayList<NVKAlbum> featuredAlbums) {
        this.featuredAlbums = featuredAlbums;
    }

    public void setFeaturedAlbumsNoSingles(ArrayList<NVKAlbum> featuredAlbumsNoSingles) {
        this.featuredAlbumsNoSingles = featuredAlbumsNoSingles;
    }

    public void setFeaturedGenres(ArrayList<NVKGenre> featuredGenres) {
        this.featuredGenres = featuredGenres;
    }

    public void setFeaturedPlaylists(ArrayList<NVKPlaylist> featuredPlaylists) {
        this.featuredPlaylists = featuredPlaylists;
    }

    public void setFeaturedRadios(ArrayList<NVKRadio> featuredRadios) {
        this.featuredRadios = featuredRadios;
    }

    public void setFeaturedVideos(ArrayList<NVKVideo> featuredVideos) {
        this.featuredVideos = featuredVideos;
    }

    public void setKhandevanehVideos(ArrayList<NVKVideo> khandevanehVideos) {
        this.khandevanehVideos = khandevanehVideos;
    }

    public void setKhandevanehVideosEnabled(boolean khandevanehVideosEnabled) {
        this.khandevanehVideosEnabled = khandevanehVideosEnabled;
    }

    public void setLatestAlbums(ArrayList<NVKAlbum> latestAlbums) {
        this.latestAlbums = latestAlbums;
    }

    public void setLatestAlbumsNoSingles(ArrayList<NVKAlbum> latestAlbumsNoSingles) {
        this.latestAlbumsNoSingles = latestAlbumsNoSingles;
    }

    public void setLatestSingles(ArrayList<NVKAlbum> latestSingles) {
        this.latestSingles = latestSingles;
    }

    public void setLatestVideos(ArrayList<NVKVideo> latestVideos) {
        this.latestVideos = latestVideos;
    }

    public void setLipsyncVideos(ArrayList<NVKVideo> lipsyncVideos) {
        this.lipsyncVideos = lipsyncVideos;
    }

    public void setLipsyncVideosEnabled(boolean lipsyncVideosEnabled) {
        this.lipsyncVideosEnabled = lipsyncVideosEnabled;
    }

    public void setMoodPlaylists(ArrayList<NVKPlaylist> moodPlaylists) {
        this.moodPlaylists = moodPlaylists;
    }

    public void setPopularAlbums(ArrayList<NVKAlbum> popularAlbums) {
        this.popularAlbums = popularAlbums;
    }

    public void setPopularAlbumsNoSingles(ArrayList<NVKAlbum> popularAlbumsNoSingles) {
        this.popularAlbumsNoSingles = popularAlbumsNoSingles;
    }

    public void setVideosEnabled(boolean videosEnabled) {
        this.videosEnabled = videosEnabled;
    }
}
