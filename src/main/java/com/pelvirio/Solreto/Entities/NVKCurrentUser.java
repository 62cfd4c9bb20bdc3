/*
 * Holds one user's account snapshot as plain fields: identity strings, on/off flags, counters,
 * lists and nested entity objects for settings, subscriptions, ads and following. Each getter
 * returns the stored value or reference, and each setter replaces it with no checks, copies or
 * links between fields, so the object holds exactly what its filler sets. Until a setter runs,
 * booleans read false, ints read 0 and every object or list reads null, so readers must allow for
 * null nested parts.
 */
package com.pelvirio.Solreto.Entities;

import java.util.ArrayList;

public class NVKCurrentUser {

	/**
	 * Kept as a String with no format check and reached through set_id and get_id, which keep the
	 * underscore in their names.
	 */
	private String _id;

	private String displayName;

	private String email;

	/**
	 * The getter for this flag is named hasAvatar(), not isHasAvatar(), unlike the other boolean
	 * getters here, which use the is- prefix.
	 */
	private boolean hasAvatar;

	private boolean enabled;

	private NVKVerification verification;

	/**
	 * Holds full NVKPlaylist objects, whereas _permanentAlbums below holds only strings.
	 */
	private ArrayList<NVKPlaylist> _playlists;
	
	/**
	 * Plain strings; nothing here turns them into album objects.
	 */
	private ArrayList<String> _permanentAlbums;

	private NVKExtra extra;

	private NVKProfile profile;

	private NVKGenres genres;

	/**
	 * Set independently of the String premiumPackageType; nothing here keeps the two consistent.
	 */
	private NVKCurrentPremiumPackage currentPremiumPackage;

	/**
	 * Reached only through getPackages and setPackages, whose names do not match this field.
	 */
	private ArrayList<NVKPremiumPackage> availablePremiumPackages;

	private ArrayList<NVKGenre> primaryGenres;

	/**
	 * Starts at 0, and the setter accepts any int, including negatives.
	 */
	private int freeDownloadRemain;

	private NVKLatestApp latestApp;

	private ArrayList<String> streamServers;

	/**
	 * audioAds and bannerAds share the NVKAds type but are separate references, each set and read
	 * on its own.
	 */
	private NVKAds audioAds;

	private String premiumPackageType;

	private boolean international;

	private NVKAds bannerAds;

	private ArrayList<String> availablePaymentMethods;

	/**
	 * A plain counter; nothing here derives it from any list.
	 */
	private int inboxNumber;

	/**
	 * Holds an NVKFollowing, which keeps only string lists, not the full objects that
	 * NVKFollowingData holds.
	 */
	private NVKFollowing following;

	private NVKBetaFeature betaTest;

	private boolean cancelAutoChargeAPIEnabled;

	private NVKAutoChargeGift autoChargeGift;
	
	

	public boolean isCancelAutoChargeAPIEnabled() {
		return cancelAutoChargeAPIEnabled;
	}

	public void setCancelAutoChargeAPIEnabled(boolean cancelAutoChargeAPIEnabled) {
		this.cancelAutoChargeAPIEnabled = cancelAutoChargeAPIEnabled;
	}

	public NVKAutoChargeGift getAutoChargeGift() {
		return autoChargeGift;
	}

	public void setAutoChargeGift(NVKAutoChargeGift autoChargeGift) {
		this.autoChargeGift = autoChargeGift;
	}

	public NVKBetaFeature getBetaTest() {
		return betaTest;
	}

	public void setBetaTest(NVKBetaFeature betaTest) {
		this.betaTest = betaTest;
	}

	public NVKFollowing getFollowing() {
		return following;
	}

	public void setFollowing(NVKFollowing following) {
		this.following = following;
	}

	public int getInboxNumber() {
		return inboxNumber;
	}

	public void setInboxNumber(int inboxNumber) {
		this.inboxNumber = inboxNumber;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this object's state; the
	 * other list getters behave the same way.
	 */
	public ArrayList<String> getAvailablePaymentMethods() {
		return availablePaymentMethods;
	}

	public void setAvailablePaymentMethods(ArrayList<String> availablePaymentMethods) {
		this.availablePaymentMethods = availablePaymentMethods;
	}

	public NVKAds getBannerAds() {
		return bannerAds;
	}

	public void setBannerAds(NVKAds bannerAds) {
		this.bannerAds = bannerAds;
	}

	public boolean isInternational() {
		return international;
	}

	public void setInternational(boolean international) {
		this.international = international;
	}

	public ArrayList<String> get_permanentAlbums() {
		return _permanentAlbums;
	}

	public void set_permanentAlbums(ArrayList<String> _permanentAlbums) {
		this._permanentAlbums = _permanentAlbums;
	}

	public boolean hasAvatar() {
		return hasAvatar;
	}

	public void setHasAvatar(boolean hasAvatar) {
		this.hasAvatar = hasAvatar;
	}

	public int getFreeDownloadRemain() {
		return freeDownloadRemain;
	}

	public void setFreeDownloadRemain(int freeDownloadRemain) {
		this.freeDownloadRemain = freeDownloadRemain;
	}

	public NVKLatestApp getLatestApp() {
		return latestApp;
	}

	public void setLatestApp(NVKLatestApp latestApp) {
		this.latestApp = latestApp;
	}

	public NVKAds getAudioAds() {
		return audioAds;
	}

	public void setAudioAds(NVKAds audioAds) {
		this.audioAds = audioAds;
	}

	public String getPremiumPackageType() {
		return premiumPackageType;
	}

	public void setPremiumPackageType(String premiumPackageType) {
		this.premiumPackageType = premiumPackageType;
	}

	public ArrayList<String> getStreamServers() {
		return streamServers;
	}

	public void setStreamServers(ArrayList<String> streamServers) {
		this.streamServers = streamServers;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public NVKVerification getVerification() {
		return verification;
	}

	public void setVerification(NVKVerification verification) {
		this.verification = verification;
	}

	public ArrayList<NVKPlaylist> get_playlists() {
		return _playlists;
	}

	public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
		this._playlists = _playlists;
	}

	public NVKExtra getExtra() {
		return extra;
	}

	public void setExtra(NVKExtra extra) {
		this.extra = extra;
	}

	public NVKProfile getProfile() {
		return profile;
	}

	public void setProfile(NVKProfile profile) {
		this.profile = profile;
	}

	public NVKGenres getGenres() {
		return genres;
	}

	public void setGenres(NVKGenres genres) {
		this.genres = genres;
	}

	/**
	 * Returns availablePremiumPackages; because the name differs from the field, a rename must
	 * cover both names.
	 */
	public ArrayList<NVKPremiumPackage> getPackages() {
		return availablePremiumPackages;
	}

	/**
	 * Stores the argument into availablePremiumPackages by reference; null is accepted, and later
	 * reads then return null.
	 */
	public void setPackages(ArrayList<NVKPremiumPackage> packages) {
		this.availablePremiumPackages = packages;
	}

	public NVKCurrentPremiumPackage getCurrentPremiumPackage() {
		return currentPremiumPackage;
	}

	public void setCurrentPremiumPackage(NVKCurrentPremiumPackage currentPremiumPackage) {
		this.currentPremiumPackage = currentPremiumPackage;
	}

	public ArrayList<NVKGenre> getPrimaryGenres() {
		return primaryGenres;
	}

	public void setPrimaryGenres(ArrayList<NVKGenre> primaryGenres) {
		this.primaryGenres = primaryGenres;
	}

}
