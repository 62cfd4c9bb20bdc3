/*
 * Declares the remote service contract as a Retrofit interface. Each method pairs one HTTP verb
 * and relative path with an RxJava return type, and its arguments fill path segments, query
 * parameters, a JSON body or a multipart part. Retrofit generates the implementation at runtime,
 * and SolretoApiClient creates that instance and wraps these methods one for one. Single is used
 * where a body is decoded into a model, Completable where only success or failure counts, and
 * ResponseBody where the raw body is returned undecoded. No request is sent until the returned
 * object is subscribed.
 */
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

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every path here is relative, with no leading slash, so it is appended to the base URL set in
 * SolretoApiClient. Each name inside braces must match the name given in the parameter annotation
 * for that path segment.
 */
public interface SolretoApi {
    @PUT("users/profile")
    Single<SuccessResponse> updateProfile(@Body UserProfileBody model);

    @Multipart
    @POST("users/profile/avatar")
    Single<SuccessResponse> uploadAvatar(@Part MultipartBody.Part file);

    @PUT("users/profile/mobile/verify")
    Single<VerifyMobileUserResponse> verifyMobileUser(@Body VerifyMobileUserBody model);

    /**
     * Following and unfollowing share this path and differ only by verb: POST here, DELETE in
     * unfollowUser.
     */
    @POST("users/{userId}/follow")
    Single<FollowUnfollowResponse> followUser(@Path("userId") String userId);

    /**
     * Completable ignores any response body, but a non-2xx status still arrives as an error.
     */
    @POST("forgot-password")
    Completable forgotPassword(@Body EmailForgotPassBody body);

    @GET("albums/{albumId}")
    Single<NVKAlbum> getAlbum(@Path("albumId") String albumId);

    /**
     * The URL shape albums/<segment> is the same as getAlbum's, so only the value placed in the
     * segment tells the two apart. Null String queries are left out while int and boolean ones are
     * always sent: type "new", page 2, genres null, single false and filters null give
     * albums/new?page=2&single=false.
     */
    @GET("albums/{type}")
    Single<List<NVKAlbum>> getAlbums(@Path("type") String type,
                                @Query("page") int page,
                                @Query("genres") String genres,
                                @Query("single") boolean single,
                                @Query("filters") String filters);

    @GET("artists/{artistId}")
    Single<NVKArtist> getArtist(@Path("artistId") String artistId);

    /**
     * Any of these eight values passed as null is left out of the query string rather than sent
     * empty.
     */
    @GET("users/current")
    Single<NVKCurrentUser> getCurrentUser(@Query("vendorName") String vendorName,
                                     @Query("modelName") String modelName,
                                     @Query("udid") String udid,
                                     @Query("csc") String csc,
                                     @Query("store") String store,
                                     @Query("onesignalPushToken") String onesignalPushToken,
                                     @Query("onesignalPlayerId") String onesignalPlayerId,
                                     @Query("timezone") String timezone);

    @GET("home/dynamic/new")
    Single<NVKDynamicHomeData> getDynamicHome(@Query("page") int page);

    /**
     * rowId becomes a path segment and page and limit become queries, so row "r1", page 1 and
     * limit 20 give home/rows/r1?page=1&limit=20.
     */
    @GET("home/rows/{rowId}")
    Single<NVKRowData> getHomeRow(@Path("rowId") String rowId, @Query("page") int page, @Query("limit") int limit);

    @GET("genres/{genreId}")
    Single<NVKGenre> getGenre(@Path("genreId") String genreId);

    @GET("playlists/{playlistId}")
    Single<NVKPlaylist> getPlaylist(@Path("playlistId") String playlistId);

    /**
     * Same shape as getAlbums without the single and filters queries; a null genres value is
     * dropped from the URL.
     */
    @GET("playlists/{type}")
    Single<List<NVKPlaylist>> getPlaylists(@Path("type") String type,
                                      @Query("page") int page,
                                      @Query("genres") String genres);

    /**
     * SolretoApiClient's authenticator also calls this endpoint to refresh tokens, not only sign-in
     * code.
     */
    @POST("oauth/token")
    Single<SignInAuthResponse> getOAuthToken(@Body OAuthTokenBody body);

    @GET("videos/{videoId}")
    Single<NVKVideo> getVideo(@Path("videoId") String videoId);

    /**
     * The ids go in the PUT body as a JSON array of strings, e.g. ["a","b"], rather than in the
     * URL, so the URL length does not grow with the list.
     */
    @PUT("tracks")
    Single<List<NVKTrack>> fetchTracks(@Body List<String> model);

    @GET("users/{userId}")
    Single<NVKUser> getUser(@Path("userId") String userId);

    @PUT("videos")
    Single<List<NVKVideo>> fetchVideos(@Body List<String> list);

    /**
     * ResponseBody skips the Gson converter and hands the raw body to the caller, who reads it and
     * is expected to close it.
     */
    @POST("signin/auth/code/voice")
    Single<ResponseBody> requestVoiceCode(@Body UserMobileLoginBody body);

    @PUT("users/firebase")
    Completable registerFirebaseToken(@Body FirebaseInstanceBody body);

    /**
     * albumId fills the path and the rating object is serialized as the JSON body.
     */
    @PUT("albums/{albumId}/rate")
    Single<AlbumRatingResponse> rateAlbum(@Path("albumId") String albumId, @Body AlbumSetRatingBody body);

    @PUT("signin/auth")
    Single<SignInAuthResponse> updateSignInAuth(@Body SignInAuthBody body);

    @POST("signin/auth/code")
    Single<UserMobileLoginResponse> requestMobileCode(@Body UserMobileLoginBody body);

    @POST("tlogin")
    Single<SignInAuthResponse> telegramLogin(@Body TelegramLoginBody body);

    @retrofit2.http.DELETE("users/{userId}/follow")
    Single<FollowUnfollowResponse> unfollowUser(@Path("userId") String userId);

    @PUT("users/profile/mobile")
    Single<UserMobileLoginResponse> updateMobileProfile(@Body UserMobileUpdateBody body);

}
