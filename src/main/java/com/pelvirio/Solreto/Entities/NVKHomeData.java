/*
 * Gathers many named content lists of albums, playlists, radios and videos, one custom album row
 * and three video flags, all held by reference through plain accessors. Nothing in the class
 * fills, filters or links the lists, and the flags do not depend on whether any video list is
 * empty, so callers decide how flags and lists combine. Lists and the custom row read null, and
 * flags read false, until set.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKHomeData {
	private ArrayList<NVKAlbum> boldAlbums;
	private ArrayList<NVKPlaylist> moodPlaylists;

	/**
	 * A single NVKCustomRow rather than a list, unlike the other album fields.
	 */
	private NVKCustomRow customAlbums;

	private ArrayList<NVKPlaylist> featuredPlaylists;
	private ArrayList<NVKRadio> featuredRadios;

	private ArrayList<NVKAlbum> featuredAlbums;
	private ArrayList<NVKAlbum> latestAlbums;
	private ArrayList<NVKAlbum> popularAlbums;
	/**
	 * Typed as NVKAlbum, so singles share the album type with the album lists.
	 */
	private ArrayList<NVKAlbum> latestSingles;

	/**
	 * These NoSingles lists are stored separately from featuredAlbums, latestAlbums and
	 * popularAlbums; the class does not derive them by removing singles, so each pair can differ
	 * in contents and length.
	 */
	private ArrayList<NVKAlbum> featuredAlbumsNoSingles;
	private ArrayList<NVKAlbum> latestAlbumsNoSingles;
	private ArrayList<NVKAlbum> popularAlbumsNoSingles;

	private ArrayList<NVKVideo> featuredVideos;
	private ArrayList<NVKVideo> latestVideos;
	private ArrayList<NVKVideo> khandevanehVideos;
	private ArrayList<NVKVideo> lipsyncVideos;

	/**
	 * Independent of khandevanehVideos and lipsyncVideos, so a flag can be true while its list is
	 * null or empty.
	 */
	private boolean khandevanehVideosEnabled;
	private boolean lipsyncVideosEnabled;
	/**
	 * Also independent of the two category flags above; nothing here makes
	 * khandevanehVideosEnabled or lipsyncVideosEnabled depend on it.
	 */
	private boolean videosEnabled;

	public NVKCustomRow getCustomAlbums() {
		return customAlbums;
	}

	public ArrayList<NVKPlaylist> getMoodPlaylists() {
		return moodPlaylists;
	}

	public void setMoodPlaylists(ArrayList<NVKPlaylist> moodPlaylists) {
		this.moodPlaylists = moodPlaylists;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public ArrayList<NVKVideo> getLatestVideos() {
		return latestVideos;
	}

	public void setLatestVideos(ArrayList<NVKVideo> latestVideos) {
		this.latestVideos = latestVideos;
	}

	public void setCustomAlbums(NVKCustomRow customAlbums) {
		this.customAlbums = customAlbums;
	}

	public ArrayList<NVKRadio> getFeaturedRadios() {
		return featuredRadios;
	}

	public void setFeaturedRadios(ArrayList<NVKRadio> featuredRadios) {
		this.featuredRadios = featuredRadios;
	}

	public ArrayList<NVKAlbum> getBoldAlbums() {
		return boldAlbums;
	}

	/**
	 * The parameter is named bold, but the value goes to boldAlbums by reference and replaces any
	 * earlier list.
	 */
	public void setBoldAlbums(ArrayList<NVKAlbum> bold) {
		this.boldAlbums = bold;
	}

	public ArrayList<NVKAlbum> getFeaturedAlbums() {
		return featuredAlbums;
	}

	public void setFeaturedAlbums(ArrayList<NVKAlbum> featured) {
		this.featuredAlbums = featured;
	}

	public ArrayList<NVKAlbum> getLatestAlbums() {
		return latestAlbums;
	}

	public void setLatestAlbums(ArrayList<NVKAlbum> latest) {
		this.latestAlbums = latest;
	}

	public ArrayList<NVKAlbum> getPopularAlbums() {
		return popularAlbums;
	}

	public void setPopularAlbums(ArrayList<NVKAlbum> popular) {
		this.popularAlbums = popular;
	}

	public ArrayList<NVKPlaylist> getFeaturedPlaylists() {
		return featuredPlaylists;
	}

	public void setFeaturedPlaylists(ArrayList<NVKPlaylist> featuredPlaylists) {
		this.featuredPlaylists = featuredPlaylists;
	}

	public ArrayList<NVKVideo> getFeaturedVideos() {
		return featuredVideos;
	}

	public void setFeaturedVideos(ArrayList<NVKVideo> featuredVideos) {
		this.featuredVideos = featuredVideos;
	}

	public ArrayList<NVKVideo> getKhandevanehVideos() {
		return khandevanehVideos;
	}

	public void setKhandevanehVideos(ArrayList<NVKVideo> khandevanehVideos) {
		this.khandevanehVideos = khandevanehVideos;
	}

	public ArrayList<NVKVideo> getLipsyncVideos() {
		return lipsyncVideos;
	}

	public void setLipsyncVideos(ArrayList<NVKVideo> lipsyncVideos) {
		this.lipsyncVideos = lipsyncVideos;
	}

	public boolean isKhandevanehVideosEnabled() {
		return khandevanehVideosEnabled;
	}

	public void setKhandevanehVideosEnabled(boolean khandevanehVideosEnabled) {
		this.khandevanehVideosEnabled = khandevanehVideosEnabled;
	}

	public boolean isLipsyncVideosEnabled() {
		return lipsyncVideosEnabled;
	}

	public void setLipsyncVideosEnabled(boolean lipsyncVideosEnabled) {
		this.lipsyncVideosEnabled = lipsyncVideosEnabled;
	}

	public boolean isVideosEnabled() {
		return videosEnabled;
	}

	public void setVideosEnabled(boolean videosEnabled) {
		this.videosEnabled = videosEnabled;
	}

	public ArrayList<NVKAlbum> getFeaturedAlbumsNoSingles() {
		return featuredAlbumsNoSingles;
	}

	public void setFeaturedAlbumsNoSingles(ArrayList<NVKAlbum> featuredAlbumsNoSingles) {
		this.featuredAlbumsNoSingles = featuredAlbumsNoSingles;
	}

	public ArrayList<NVKAlbum> getLatestAlbumsNoSingles() {
		return latestAlbumsNoSingles;
	}

	public void setLatestAlbumsNoSingles(ArrayList<NVKAlbum> latestAlbumsNoSingles) {
		this.latestAlbumsNoSingles = latestAlbumsNoSingles;
	}

	public ArrayList<NVKAlbum> getPopularAlbumsNoSingles() {
		return popularAlbumsNoSingles;
	}

	public void setPopularAlbumsNoSingles(ArrayList<NVKAlbum> popularAlbumsNoSingles) {
		this.popularAlbumsNoSingles = popularAlbumsNoSingles;
	}

	public ArrayList<NVKAlbum> getLatestSingles() {
		return latestSingles;
	}

	public void setLatestSingles(ArrayList<NVKAlbum> latestSingles) {
		this.latestSingles = latestSingles;
	}

}
