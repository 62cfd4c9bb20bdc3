/*
 * Holds the signed-in user's account state as one mutable object: profile and display data,
 * free-download counters, premium packages, ad settings, genres, follow lists, beta and trial
 * settings, stream servers and the latest-app record. The members with logic are isPremium, which
 * checks the current package against the clock; reConfig, which overwrites four fields from an
 * NVKReConfig; and the add/remove following methods, which pass ids to the shared NVKFollowing
 * object. No setter copies or validates its argument, so callers and this object share every list
 * and nested object.
 */
package com.pelvirio.Solreto.data.model.Entities;

import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.AutoChargeGift;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.LatestApp;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.Profile;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.Verification;

import java.util.ArrayList;
import java.util.Date;

public class NVKCurrentUser {

    private NVKExtra extra;
    private ArrayList<NVKPlaylist> _playlists;
    private ArrayList<String> _permanentAlbums;
    /**
     * Every addFollowing* and removeFollowing* method below works on this object and dereferences
     * it without a null check, so it must be set first.
     */
    private NVKFollowing following;
    private Profile profile;
    private String _id;
    private String displayName;
    private String email;
    private int freeDownloadRemain;
    private int freeDownloadCount;
    private boolean hasAvatar;
    private boolean enabled;
    private String premiumPackageType;
    /**
     * Exposed through getPackages/setPackages rather than the field's own name. It lists the
     * available packages, while currentPremiumPackage holds the one in effect.
     */
    private ArrayList<NVKPremiumPackage> availablePremiumPackages;
    /**
     * Null means there is no current package, and isPremium then returns false. reConfig replaces
     * it wholesale.
     */
    private NVKCurrentPremiumPackage currentPremiumPackage;
    private boolean international;
    private NVKGenres genres;
    private NVKAds bannerAds;
    private NVKAds audioAds;
    private boolean cancelAutoChargeAPIEnabled;
    private ArrayList<NVKGenre> primaryGenres;
    private NVKTrialScenario trialScenario;
    private AutoChargeGift autoChargeGift;
    private Verification verification;
    /**
     * reConfig replaces this with the stream list from the NVKReConfig server entry.
     */
    private ArrayList<String> streamServers;
    private NVKBetaFeature betaTest;
    private int inboxNumber;
    private ArrayList<String> availablePaymentMethods;
    private LatestApp latestApp;
    // kept so the stored user still carries it for PreferenceData.isSamsungInitialDialogEnabled
    private boolean samsungInitiate;

    public ArrayList<String> getAvailablePaymentMethods() {
        return availablePaymentMethods;
    }

    public NVKAds getAudioAds() {
        return audioAds;
    }

    public AutoChargeGift getAutoChargeGift() {
        return autoChargeGift;
    }

    public NVKAds getBannerAds() {
        return bannerAds;
    }

    public NVKBetaFeature getBetaTest() {
        return betaTest;
    }

    public NVKCurrentPremiumPackage getCurrentPremiumPackage() {
        return currentPremiumPackage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public NVKExtra getExtra() {
        return extra;
    }

    public NVKFollowing getFollowing() {
        return following;
    }

    public int getFreeDownloadCount() {
        return freeDownloadCount;
    }

    public int getFreeDownloadRemain() {
        return freeDownloadRemain;
    }

    public NVKGenres getGenres() {
        return genres;
    }

    public int getInboxNumber() {
        return inboxNumber;
    }

    public LatestApp getLatestApp() {
        return latestApp;
    }

    public ArrayList<NVKPremiumPackage> getPackages() {
        return availablePremiumPackages;
    }

    public String getPremiumPackageType() {
        return premiumPackageType;
    }

    public ArrayList<NVKGenre> getPrimaryGenres() {
        return primaryGenres;
    }

    public Profile getProfile() {
        return profile;
    }

    public ArrayList<String> getStreamServers() {
        return streamServers;
    }

    public NVKTrialScenario getTrialScenario() {
        return trialScenario;
    }

    public Verification getVerification() {
        return verification;
    }

    public String get_id() {
        return _id;
    }

    public ArrayList<String> get_permanentAlbums() {
        return _permanentAlbums;
    }

    public ArrayList<NVKPlaylist> get_playlists() {
        return _playlists;
    }

    public boolean hasAvatar() {
        return hasAvatar;
    }

    public boolean isCancelAutoChargeAPIEnabled() {
        return cancelAutoChargeAPIEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isInternational() {
        return international;
    }

    /**
     * True only when a current package exists and its expiry, read through
     * NVKCurrentPremiumPackage.getPackageExpireDate, is strictly later than the current time in
     * milliseconds since the epoch. For example, an expiry equal to now gives false, and one 1000
     * ms ahead gives true. The package's features must be set, because getPackageExpireDate reads
     * them.
     */
    public boolean isPremium() {
        return currentPremiumPackage != null && currentPremiumPackage.getPackageExpireDate() > new Date().getTime();
    }

    /**
     * Applies a refreshed configuration by overwriting audio ads, stream servers, inbox count and
     * current premium package, in that order, with whatever the NVKReConfig holds, null included.
     * nvkReConfig and its getServer() result must be non-null. If getServer() returns null, the
     * NullPointerException comes after audio ads have already been replaced, since the server
     * lookup is the second step.
     */
    public void reConfig(NVKReConfig nvkReConfig) {
        this.setAudioAds(nvkReConfig.getAds());
        this.setStreamServers(nvkReConfig.getServer().getStream());
        this.setInboxNumber(nvkReConfig.getInboxNumber());
        this.setCurrentPremiumPackage(nvkReConfig.getCurrentPremiumPackage());
    }

    public void setAudioAds(NVKAds audioAds) {
        this.audioAds = audioAds;
    }

    public void setAutoChargeGift(AutoChargeGift autoChargeGift) {
        this.autoChargeGift = autoChargeGift;
    }

    public void setAvailablePaymentMethods(ArrayList<String> availablePaymentMethods) {
        this.availablePaymentMethods = availablePaymentMethods;
    }

    public void setBannerAds(NVKAds bannerAds) {
        this.bannerAds = bannerAds;
    }

    public void setBetaTest(NVKBetaFeature betaTest) {
        this.betaTest = betaTest;
    }

    public void setCancelAutoChargeAPIEnabled(boolean cancelAutoChargeAPIEnabled) {
        this.cancelAutoChargeAPIEnabled = cancelAutoChargeAPIEnabled;
    }

    /**
     * reConfig also sets this field. Passing null ends premium status as isPremium sees it.
     */
    public void setCurrentPremiumPackage(NVKCurrentPremiumPackage currentPremiumPackage) {
        this.currentPremiumPackage = currentPremiumPackage;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExtra(NVKExtra extra) {
        this.extra = extra;
    }

    public void setFollowing(NVKFollowing following) {
        this.following = following;
    }

    public void setFreeDownloadCount(int freeDownloadCount) {
        this.freeDownloadCount = freeDownloadCount;
    }

    public void setFreeDownloadRemain(int freeDownloadRemain) {
        this.freeDownloadRemain = freeDownloadRemain;
    }

    public void setGenres(NVKGenres genres) {
        this.genres = genres;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }

    public void setInboxNumber(int inboxNumber) {
        this.inboxNumber = inboxNumber;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }

    public void setLatestApp(LatestApp latestApp) {
        this.latestApp = latestApp;
    }

    public void setPackages(ArrayList<NVKPremiumPackage> availablePremiumPackages) {
        this.availablePremiumPackages = availablePremiumPackages;
    }

    public void setPremiumPackageType(String premiumPackageType) {
        this.premiumPackageType = premiumPackageType;
    }

    public void setPrimaryGenres(ArrayList<NVKGenre> primaryGenres) {
        this.primaryGenres = primaryGenres;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setStreamServers(ArrayList<String> streamServers) {
        this.streamServers = streamServers;
    }

    public void setTrialScenario(NVKTrialScenario trialScenario) {
        this.trialScenario = trialScenario;
    }

    public void setVerification(Verification verification) {
        this.verification = verification;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void set_permanentAlbums(ArrayList<String> _permanentAlbums) {
        this._permanentAlbums = _permanentAlbums;
    }

    public void set_playlists(ArrayList<NVKPlaylist> _playlists) {
        this._playlists = _playlists;
    }

    /**
     * Delegates to NVKFollowing.addArtist, which ignores the id when the artist list is null and
     * otherwise appends it even if it is already present. The three add methods that follow work
     * the same way on their own lists.
     */
    public void addFollowingArtist(String artistId) {
        this.following.addArtist(artistId);
    }

    public void addFollowingPlaylist(String playlistId) {
        this.following.addPlaylist(playlistId);
    }

    public void addFollowingUser(String userId) {
        this.following.addUser(userId);
    }

    public void addFollowingVideolist(String videolistId) {
        this.following.addVideolist(videolistId);
    }

    /**
     * Delegates to NVKFollowing.removeArtist, which removes only the first matching id and does
     * nothing if the list is null or lacks the id. The other remove methods work the same way on
     * their own lists.
     */
    public void removeFollowingArtist(String artistId) {
        this.following.removeArtist(artistId);
    }

    public void removeFollowingPlaylist(String playlistId) {
        this.following.removePlaylist(playlistId);
    }

    public void removeFollowingUser(String userId) {
        this.following.removeUser(userId);
    }

    public void removeFollowingVideolist(String videolistId) {
        this.following.removeVideolist(videolistId);
    }

}
