package com.pelvirio.Solreto.data.remote.api;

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
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.AlbumSetRatingBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.EmailForgotPassBody;
import com.pelvirio.Solreto.data.repository.source.remote.apirequests.FirebaseInstanceBody;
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

import f.b.b_2;
import f.b.u;

import h.d0;
import h.w;

import java.util.List;

import retrofit2.x.a_2;
import retrofit2.x.f_2;
import retrofit2.x.l;
import retrofit2.x.o;
import retrofit2.x.p;
import retrofit2.x.q;
import retrofit2.x.s;
import retrofit2.x.t;

/**
 * Every path here is relative, with no leading slash, so it is appended to the base URL set in
 * SolretoApiClient. Each name inside braces must match the name given in the parameter annotation
 * for that path segment.
 */
public interface SolretoApi {
    @p("users/profile")
    u<SuccessResponse> updateProfile(@a_2 UserProfileBody model);

    @l
    @o("users/profile/avatar")
    u<SuccessResponse> uploadAvatar(@q w.b_2 file);

    @p("users/profile/mobile/verify")
    u<VerifyMobileUserResponse> verifyMobileUser(@a_2 VerifyMobileUserBody model);

    /**
     * Shares its path with unfollowUser; the two differ only in the method annotation.
     */
    @o("users/{userId}/follow")
    u<FollowUnfollowResponse> followUser(@s("userId") String userId);

    @o("forgot-password")
    b_2 forgotPassword(@a_2 EmailForgotPassBody body);

    @f_2("albums/{albumId}")
    u<NVKAlbum> getAlbum(@s("albumId") String albumId);

    /**
     * Has the same shape as getAlbum's path, so whether the segment is read as a type or as an id
     * is decided by the value passed in.
     */
    @f_2("albums/{type}")
    u<List<NVKAlbum>> getAlbums(@s("type") String type,
                                @t("page") int page,
                                @t("genres") String genres,
                                @t("single") boolean single,
                                @t("filters") String filters);

    @f_2("artists/{artistId}")
    u<NVKArtist> getArtist(@s("artistId") String artistId);

    /**
     * Query names here differ in case and wording from the Java parameter names, and the server
     * receives the annotated names. For example, onesignalPlayerId is sent as "onesignalPlayerId".
     */
    @f_2("users/current")
    u<NVKCurrentUser> getCurrentUser(@t("vendorName") String vendorName,
                                     @t("modelName") String modelName,
                                     @t("udid") String udid,
                                     @t("csc") String csc,
                                     @t("store") String store,
                                     @t("onesignalPushToken") String onesignalPushToken,
                                     @t("onesignalPlayerId") String onesignalPlayerId,
                                     @t("timezone") String timezone);

    @f_2("home/dynamic/new")
    u<NVKDynamicHomeData> getDynamicHome(@t("page") int page);

    /**
     * rowId fills the path, while page and limit are sent as query parameters.
     */
    @f_2("home/rows/{rowId}")
    u<NVKRowData> getHomeRow(@s("rowId") String rowId, @t("page") int page, @t("limit") int limit);

    @f_2("genres/{genreId}")
    u<NVKGenre> getGenre(@s("genreId") String genreId);

    @f_2("playlists/{playlistId}")
    u<NVKPlaylist> getPlaylist(@s("playlistId") String playlistId);

    @f_2("playlists/{type}")
    u<List<NVKPlaylist>> getPlaylists(@s("type") String type,
                                      @t("page") int page,
                                      @t("genres") String genres);

    /**
     * SolretoApiClient's authenticator also calls this endpoint to refresh tokens, not only sign-in
     * code.
     */
    @o("oauth/token")
    u<SignInAuthResponse> getOAuthToken(@a_2 OAuthTokenBody body);

    @f_2("videos/{videoId}")
    u<NVKVideo> getVideo(@s("videoId") String videoId);

    /**
     * The list of ids is sent as the request body rather than in the URL, so the number of ids is
     * not limited by URL length.
     */
    @p("tracks")
    u<List<NVKTrack>> fetchTracks(@a_2 List<String> model);

    @f_2("users/{userId}")
    u<NVKUser> getUser(@s("userId") String userId);

    @p("videos")
    u<List<NVKVideo>> fetchVideos(@a_2 List<String> list);

    /**
     * Returns the raw response body type rather than a mapped model, so callers read it
     * themselves.
     */
    @o("signin/auth/code/voice")
    u<d0> requestVoiceCode(@a_2 UserMobileLoginBody body);

    @p("users/firebase")
    b_2 registerFirebaseToken(@a_2 FirebaseInstanceBody body);

    @p("albums/{albumId}/rate")
    u<AlbumRatingResponse> rateAlbum(@s("albumId") String albumId, @a_2 AlbumSetRatingBody body);

    @p("signin/auth")
    u<SignInAuthResponse> updateSignInAuth(@a_2 SignInAuthBody body);

    @o("signin/auth/code")
    u<UserMobileLoginResponse> requestMobileCode(@a_2 UserMobileLoginBody body);

    @o("tlogin")
    u<SignInAuthResponse> telegramLogin(@a_2 TelegramLoginBody body);

    /**
     * Same path as followUser.
     */
    @retrofit2.x.b_2("users/{userId}/follow")
    u<FollowUnfollowResponse> unfollowUser(@s("userId") String userId);

    @p("users/profile/mobile")
    u<UserMobileLoginResponse> updateMobileProfile(@a_2 UserMobileUpdateBody body);

}
