/*
 * Forwards user, catalog and sign-in requests to SolretoApiClient, mostly as RxJava Single or
 * Completable results, and forwards each local getter or setter to one AppDataStore method.
 * Request bodies are built here with their Builder classes from plain arguments. The only method
 * with its own logic is requestCurrentUser. It fetches the user, disposes session data on the main
 * thread, and then saves the user and download quota on a computation thread. The repository keeps
 * no state beyond the two collaborators passed in.
 */
package com.pelvirio.Solreto.repository;

import com.pelvirio.Solreto.data.model.Entities.NVKAlbum;
import com.pelvirio.Solreto.data.model.Entities.NVKArtist;
import com.pelvirio.Solreto.data.model.Entities.NVKCurrentUser;
import com.pelvirio.Solreto.data.model.Entities.NVKDynamicHomeData;
import com.pelvirio.Solreto.data.model.Entities.NVKGenre;
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist;
import com.pelvirio.Solreto.data.model.Entities.NVKRowData;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.data.model.Entities.NVKUser;
import com.pelvirio.Solreto.data.model.Entities.NVKVideo;
import com.pelvirio.Solreto.data.model.Entities.NVKVideoDownloadQuality;
import com.pelvirio.Solreto.data.store.AppDataStore;
import com.pelvirio.Solreto.data.remote.api.SolretoApiClient;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.EmailForgotPassBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.OAuthTokenBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.SignInAuthBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.TelegramLoginBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.UserMobileLoginBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.UserMobileUpdateBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.UserProfileBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.VerifyMobileUserBody;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.AlbumRatingResponse;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.FollowUnfollowResponse;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SignInAuthResponse;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.SuccessResponse;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.UserMobileLoginResponse;
import com.pelvirio.Solreto.data.repository.source.remote.apiresponses.VerifyMobileUserResponse;
import com.pelvirio.Solreto.utils.SessionData;
import com.pelvirio.Solreto.utils.Utils.BuildFlavor;

import io.reactivex.Single;

import okhttp3.ResponseBody;

import java.util.List;

public class UserRepository {
    /**
     * Remote source; every fetch, sign-in and update result comes from it as returned.
     */
    SolretoApiClient apiService;
    /**
     * Local store behind all getters and setters and the offline track and video lists.
     */
    AppDataStore localDataSource;

    public UserRepository(SolretoApiClient service, AppDataStore localData) {
        apiService = service;
        localDataSource = localData;
    }

    /**
     * Saves the user, then copies the free download count from SessionData's current user, not
     * from the argument, into the store; SessionData must hold a user at this point.
     */
    private NVKCurrentUser storeUserAndQuota(NVKCurrentUser user) {
        storeCurrentUser(user);
        setFreeDownloadCount(SessionData.getInstance().getCurrentUser().getFreeDownloadCount());
        return user;
    }

    /**
     * Called by SaveUserFunction inside requestCurrentUser, and returns the same object it was
     * given.
     */
    public NVKCurrentUser applyCurrentUser(final NVKCurrentUser user) {
        storeUserAndQuota(user);
        return user;
    }

    public Single<List<NVKAlbum>> requestAlbums(String listType, int offset, String value, boolean first, String fields) {
        return apiService.getAlbums(listType, offset, value, first, fields);
    }

    public Single<List<NVKPlaylist>> requestPlaylists(String listType, int offset, String fields) {
        return apiService.getPlaylists(listType, offset, fields);
    }

    /**
     * Passes the ids, both flags and the quality string to the store's
     * updateTrackFileAvailability.
     */
    public void cacheTrackList(List<String> trackIds, boolean downloaded, boolean available, String quality) {
        localDataSource.updateTrackFileAvailability(trackIds, downloaded, available, quality);
    }

    /**
     * Builds an update body with only the country code and phone number set.
     */
    public Single<UserMobileLoginResponse> updateMobileNumber(String countryCode, String phoneNumber) {
        return updateMobileUser(new UserMobileUpdateBody.Builder().countryCode(countryCode).phoneNumber(phoneNumber).build());
    }

    public Single<UserMobileLoginResponse> updateMobileUser(UserMobileUpdateBody body) {
        return apiService.updateMobileProfile(body);
    }

    /**
     * Returns the store's remaining free download count.
     */
    public int getUserId() {
        return localDataSource.getRemainingFreeDownloadCount();
    }

    public void queueVideoDownloads(List<String> videoIds, boolean enabled, NVKVideoDownloadQuality quality) {
        localDataSource.updateVideoFileAvailability(videoIds, enabled, quality);
    }

    /**
     * Returns the store's prefix value.
     */
    public String getAccessToken() {
        return localDataSource.getPrefix();
    }

    /**
     * Returns the store's code length.
     */
    public int getPlayCount() {
        return localDataSource.getCodeLength();
    }

    /**
     * Writes the store's remaining free download count.
     */
    public void setPlayCount(int plays) {
        localDataSource.setRemainingFreeDownloadCount(plays);
    }

    /**
     * Writes the store's code length.
     */
    public void setDownloadCount(int remaining) {
        localDataSource.setCodeLength(remaining);
    }

    /**
     * Returns the store's seconds-to-resend value.
     */
    public int getMaxDownloads() {
        return localDataSource.getSecondsToResend();
    }

    /**
     * Comes from BuildFlavor, not from the local store.
     */
    public String getDeviceId() {
        return BuildFlavor.getFlavor();
    }

    public NVKTrack getLocalTrack(final String key) {
        return localDataSource.getTrack(key);
    }

    public Single<List<NVKTrack>> fetchTracks(List<String> trackIds) {
        return apiService.getTracks(trackIds);
    }

    public Single<NVKAlbum> fetchAlbum(String id) {
        return apiService.getAlbum(id);
    }

    public Single<NVKVideo> fetchVideo(String videoId) {
        return apiService.getVideo(videoId);
    }

    public Single<NVKUser> fetchUser(String login) {
        return apiService.getUser(login);
    }

    public NVKVideo getLocalVideo(String videoId) {
        return localDataSource.getVideo(videoId);
    }

    public Single<List<NVKVideo>> fetchVideos(List<String> videoIds) {
        return apiService.getVideos(videoIds);
    }

    public Single<NVKPlaylist> fetchPlaylist(String id) {
        return apiService.getPlaylist(id);
    }

    /**
     * Inserts or updates every given track with the same downloaded and available flags.
     */
    public void saveTracks(final List<? extends NVKTrack> tracks, boolean downloaded, boolean available) {
        localDataSource.insertOrUpdateTracks(tracks, downloaded, available);
    }

    public void saveVideos(List<? extends NVKVideo> videos, boolean downloaded, boolean available) {
        localDataSource.insertOrUpdateVideos(videos, downloaded, available);
    }

    /**
     * Returns whether the store marks its instance id as sent.
     */
    public boolean isDownloadAllowed() {
        return localDataSource.isFirebaseInstanceIdSent();
    }

    /**
     * Returns the store's initial-dialog flag.
     */
    public boolean isSyncEnabled() {
        return localDataSource.isSamsungInitialDialogEnabled();
    }

    public Single<List<NVKAlbum>> getLocalAlbums() {
        return localDataSource.getAlbums();
    }

    public Single<List<NVKArtist>> getLocalArtists() {
        return localDataSource.getArtists();
    }

    public Single<List<NVKTrack>> getLocalTracks() {
        return localDataSource.getLocalTracks();
    }

    /**
     * Writes the store's logged-in state.
     */
    public void setDownloadAllowed(boolean allowed) {
        localDataSource.setLoggedInState(allowed);
    }

    /**
     * Only disables the store's initial-dialog flag; no other local data is cleared.
     */
    public void clearLocalData() {
        localDataSource.disableSamsungInitialDialog();
    }

    /**
     * Passes the push token to the API client's registration call; no local state changes.
     */
    public io.reactivex.Completable revokeToken(final String pushToken) {
        return apiService.registerFirebaseToken(pushToken);
    }

    /**
     * All nine arguments go into one SignInAuthBody; the response is not saved here, see
     * saveAuthResponse.
     */
    public Single<SignInAuthResponse> signInWithCredentials(String countryCode, String mobileNumber, String os, String verificationHash, String grantType, String clientId, String clientSecret, String tokenType, String store) {
        return signInAuth(new SignInAuthBody.Builder().countryCode(countryCode).mobileNumber(mobileNumber).os(os).verificationHash(verificationHash).grantType(grantType).clientId(clientId).clientSecret(clientSecret).tokenType(tokenType).store(store).build());
    }

    public Single<SignInAuthResponse> signInAuth(SignInAuthBody signInAuthBody) {
        return apiService.signInAuth(signInAuthBody);
    }

    /**
     * Returns the store's client id.
     */
    public String getUserEmail() {
        return localDataSource.getClientId();
    }

    public Single<FollowUnfollowResponse> followUser(String id) {
        return apiService.followUser(id);
    }

    public Single<FollowUnfollowResponse> unfollowUser(String id) {
        return apiService.unfollowUser(id);
    }

    /**
     * Writes the store's activation-pending flag.
     */
    public void setRememberMe(boolean rememberMe) {
        localDataSource.setActivationPending(rememberMe);
    }

    public io.reactivex.Completable sendPasswordResetRequest(EmailForgotPassBody eforgotPassbody) {
        return apiService.forgotPassword(eforgotPassbody);
    }

    public io.reactivex.Completable sendPasswordResetEmail(String email) {
        return sendPasswordResetRequest(new EmailForgotPassBody.Builder().email(email).build());
    }

    public Single<AlbumRatingResponse> rateAlbum(String id, int rating) {
        return apiService.rateAlbum(id, rating);
    }

    public void setUserCountry(String countryCode) {
        localDataSource.setCountryCode(countryCode);
    }

    public void storeCurrentUser(NVKCurrentUser user) {
        localDataSource.setCurrentUser(user);
    }

    public Single<NVKArtist> fetchArtist(String login) {
        return apiService.getArtist(login);
    }

    public void setHighQualityStreaming(boolean enabled) {
        localDataSource.setFirebaseInstanceIdSentStatus(enabled);
    }

    /**
     * Returns the store's client secret.
     */
    public String getDisplayName() {
        return localDataSource.getClientSecret();
    }

    /**
     * Writes the store's intro-shown flag.
     */
    public void setAutoPlay(boolean autoPlay) {
        localDataSource.setIntroShown(autoPlay);
    }

    /**
     * Writes the store's mobile number.
     */
    public void setUserEmail(String email) {
        localDataSource.setMobileNumber(email);
    }

    /**
     * Returns the store's country code.
     */
    public String getUserPhone() {
        return localDataSource.getCountryCode();
    }

    /**
     * Writes the store's mobile-verified flag.
     */
    public void setShuffleEnabled(boolean enabled) {
        localDataSource.setMobileVerified(enabled);
    }

    /**
     * Reads eight device and app values in the order the API call takes them; the store's time
     * zone fills the final slot.
     */
    public Single<NVKCurrentUser> getCurrentUser() {
        String manufacturer = localDataSource.getManufacturer();
        String model = localDataSource.getDeviceModel();
        String deviceId = localDataSource.getDeviceId();
        String networkOperator = localDataSource.getNetworkOperator();
        String store = localDataSource.getStore();
        String secret = localDataSource.getApplicationSecret();
        String appId = localDataSource.getApplicationKey();
        String timestamp = localDataSource.getTimeZone();
        return requestCurrentUser(manufacturer, model, deviceId, networkOperator, store, secret, appId, timestamp);
    }

    /**
     * Writes the store's old-user-with-email flag.
     */
    public void setNotificationsEnabled(boolean enabled) {
        localDataSource.setOldUserWithEmail(enabled);
    }

    /**
     * The request subscribes on a computation thread, SessionResetFunction runs on the main
     * thread, and SaveUserFunction runs back on computation. Subscribers therefore receive the
     * saved user on a computation thread and must switch to the main thread themselves for UI
     * work.
     */
    public Single<NVKCurrentUser> requestCurrentUser(String manufacturer, String model, String deviceId, String networkId, String store, String secret, String appId, String apiVersion) {
        // The arguments are not used; the values are read from the local store again.
        return apiService.getCurrentUser(localDataSource.getManufacturer(), localDataSource.getDeviceModel(), localDataSource.getDeviceId(), localDataSource.getNetworkOperator(), localDataSource.getStore(), localDataSource.getApplicationSecret(), localDataSource.getApplicationKey(), localDataSource.getTimeZone())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(SessionResetFunction.instance)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(new SaveUserFunction(this));
    }

    /**
     * Writes the store's prefix value.
     */
    public void setUserName(String displayName) {
        localDataSource.setPrefix(displayName);
    }

    /**
     * Returns the store's device id string, the same value AuthHeaderInterceptor sends as
     * Device-Id.
     */
    public String getStoredDeviceId() {
        return localDataSource.getDeviceIdString();
    }

    /**
     * Returns the store's download quality.
     */
    public String getUserCountryCode() {
        return localDataSource.getDownloadQuality();
    }

    public Single<NVKDynamicHomeData> fetchHomeData(int pageCount) {
        return apiService.getDynamicHome(pageCount);
    }

    public Single<NVKRowData> fetchRowData(String rowId, int page, int limit) {
        return apiService.getHomeRow(rowId, page, limit);
    }

    public Single<NVKGenre> fetchGenre(String id) {
        return apiService.getGenre(id);
    }

    /**
     * Sends the email through the API client's uploadAvatar call and returns its SuccessResponse.
     */
    public Single<SuccessResponse> sendActivationEmail(String email) {
        return apiService.uploadAvatar(email);
    }

    public Single<SuccessResponse> updateProfileDisplayName(String displayName) {
        UserProfileBody body = new UserProfileBody.Builder().displayName(displayName).build();
        return apiService.updateProfile(body);
    }

    /**
     * Writes the store's seconds-to-call value.
     */
    public void setUserLevel(int level) {
        localDataSource.setSecondsToCall(level);
    }

    /**
     * Writes the store's seconds-to-resend value.
     */
    public void setLayoutVersion(int version) {
        localDataSource.setSecondsToResend(version);
    }

    /**
     * Writes the store's SMS sender numbers.
     */
    public void setAvatarUrl(String avatarUrl) {
        localDataSource.setSmsSenderNumbers(avatarUrl);
    }

    /**
     * Stores the whole sign-in response as the token; none of the sign-in methods call this
     * themselves.
     */
    public void saveAuthResponse(SignInAuthResponse response) {
        localDataSource.setToken(response);
    }

    /**
     * Fixed value; nothing is read from storage.
     */
    public String getLoginType() {
        return "mobile";
    }

    public Single<SignInAuthResponse> signInWithOAuth(OAuthTokenBody body) {
        return apiService.getOAuthToken(body);
    }

    /**
     * Sends the mobile login body to requestMobileCode, while requestMobileCode below builds the
     * same body but calls requestVoiceCode.
     */
    public Single<UserMobileLoginResponse> signInWithMobile(String mobileNumber, String countryCode, String clientId, String udid, String store) {
        return apiService.requestMobileCode(new UserMobileLoginBody.Builder().countryCode(countryCode).mobileNumber(mobileNumber).clientId(clientId).udid(udid).store(store).build());
    }

    public Single<VerifyMobileUserResponse> verifyMobileUser(String mobileNumber, String countryCode, String vMobJwtToken) {
        VerifyMobileUserBody body = new VerifyMobileUserBody.Builder().mobileNumber(mobileNumber).countryCode(countryCode).verificationHash(vMobJwtToken).build();
        return apiService.verifyMobileUser(body);
    }

    public Single<SignInAuthResponse> signInWithTelegramHash(String hash, String clientId) {
        return signInWithTelegram(new TelegramLoginBody.Builder().hash(hash).clientId(clientId).build());
    }

    public Single<SignInAuthResponse> signInWithTelegram(TelegramLoginBody telegramLoginBody) {
        return apiService.signInTelegram(telegramLoginBody);
    }

    /**
     * Returns the store's old-user-with-email flag, the same flag setNotificationsEnabled writes.
     */
    public boolean isUserLoggedIn() {
        return localDataSource.getOldUserWithEmail();
    }

    public Single<ResponseBody> requestMobileCode(String mobileNumber, String countryCode, String clientId, String udid, String store) {
        return apiService.requestVoiceCode(new UserMobileLoginBody.Builder().countryCode(countryCode).mobileNumber(mobileNumber).clientId(clientId).udid(udid).store(store).build());
    }

    /**
     * Returns the store's SMS sender numbers, the value setAvatarUrl writes.
     */
    public String getDeviceLanguage() {
        return localDataSource.getSmsSenderNumbers();
    }

    /**
     * Writes the store's user-registered flag.
     */
    public void setRememberLogin(boolean rememberLogin) {
        localDataSource.setUserRegistered(rememberLogin);
    }

    public String getTokenType() {
        return "Bearer";
    }

    public String getPlatformName() {
        return "android";
    }

    /**
     * The email fills the OAuth body's username field, and optUdid fills udid.
     */
    public Single<SignInAuthResponse> signInWithOAuth2(String grantType, String clientId, String clientSecret, String email, String password, String os, String optUdid) {
        return signInWithOAuth(new OAuthTokenBody.Builder().grantType(grantType).clientId(clientId).clientSecret(clientSecret).username(email).password(password).os(os).udid(optUdid).build());
    }

    /**
     * Returns the store's seconds-to-call value, the one setUserLevel writes.
     */
    public int getDownloadCount() {
        return localDataSource.getSecondsToCall();
    }

    public void setFreeDownloadCount(int freeDownloadCount) {
        localDataSource.setFreeDownloadCount(freeDownloadCount);
    }

    /**
     * Returned synchronously as a plain List, unlike getLocalTracks and the other local queries
     * that return a Single.
     */
    public List<NVKVideo> getCachedVideos() {
        return localDataSource.getOfflineVideos();
    }

    /**
     * Returns the store's mobile number, the value setUserEmail writes.
     */
    public String getRefreshToken() {
        return localDataSource.getMobileNumber();
    }

    public List<NVKTrack> getCachedTracks() {
        return localDataSource.getOfflineTracks();
    }


}
