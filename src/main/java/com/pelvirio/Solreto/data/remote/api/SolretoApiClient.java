/*
 * Builds a single Retrofit implementation of SolretoApi and exposes it through methods that mostly
 * forward their arguments unchanged; uploadAvatar, registerFirebaseToken and rateAlbum first wrap
 * them into request objects. The constructor prepares Gson with custom adapters for
 * NVKDynamicHomeData and NVKRowData. It then builds an OkHttp client with 15-second timeouts, an
 * auth-header interceptor, a logging interceptor and an authenticator, and only then creates the
 * service. The AppDataStore passed in is shared state: the interceptor receives it, and on a 401
 * the authenticator reads refresh credentials from it and calls the token endpoint synchronously.
 * The authenticator then stores the result back and, when a token comes back, retries the request
 * with the new Authorization header.
 */
package com.pelvirio.Solreto.data.remote.api;

import android.content.Context;

import androidx.annotation.Nullable;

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
import com.pelvirio.Solreto.data.store.AppDataStore;
import com.pelvirio.Solreto.mainActivity.home.Adapter.DynamicHomeDataTypeAdapter;
import com.pelvirio.Solreto.mainActivity.home.Adapter.RowDataAdapter;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

public class SolretoApiClient {

    Context context;
    AppDataStore session;


    /**
     * context and session must be stored before buildHttpClient runs, because it passes these
     * fields to AuthHeaderInterceptor when it creates it; assigning them later would hand that
     * interceptor null.
     */
    public SolretoApiClient(Context context, AppDataStore session) {
        this.context=context;
        this.session=session;

        com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
        // Responses typed NVKDynamicHomeData or NVKRowData, from getDynamicHome and getHomeRow,
        // are decoded by these adapters instead of by Gson's reflection.
        gsonBuilder.registerTypeAdapter(NVKDynamicHomeData.class, new DynamicHomeDataTypeAdapter());
        gsonBuilder.registerTypeAdapter(NVKRowData.class, new RowDataAdapter());
        com.google.gson.Gson gson = gsonBuilder.create();
        Retrofit.Builder rb= new Retrofit.Builder();
        // The trailing slash matters: the relative endpoint paths in SolretoApi carry no leading
        // slash, so they resolve under /api/ rather than replacing it.
        rb.baseUrl(ServerHost.resolve("https://api-host.example/api/"));
        rb.client(buildHttpClient());
        // Lets service methods return Single and Completable; calls made through it run on the
        // subscribing thread, which the authenticator's synchronous refresh depends on.
        rb.addCallAdapterFactory(com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());
        // Uses the Gson configured above, so the custom adapters apply to every response body
        // decoded through this client.
        rb.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson));

        retrofit=rb.build();
        // The authenticator reads the api field only when a request gets a 401. It is set here
        // before any request can be made, even though buildHttpClient ran earlier.
        api= retrofit.create(SolretoApi.class);
    }
    private Retrofit retrofit;

    private SolretoApi api;

    private OkHttpClient buildHttpClient() {
        okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
        // With Level.NONE nothing is logged. Since it is added after AuthHeaderInterceptor, a
        // higher level would show each request as changed by that interceptor.
        interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder  = new OkHttpClient.Builder();
        // Connect, read and write each time out after 15 seconds, and this also applies to the
        // refresh call the authenticator makes through this same client.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        builder.addInterceptor(new AuthHeaderInterceptor(context,session));
        builder.addInterceptor(interceptor);

        // On an auth failure, request a new token and retry the request with it
        builder.authenticator(new okhttp3.Authenticator() {
            // Marks that this thread is inside the refresh call. The refresh request goes through
            // this client too, so a 401 on it re-enters authenticate on the same thread; the flag
            // makes that inner call return null instead of starting another refresh.
            private final ThreadLocal<Boolean> refreshing = new ThreadLocal<>();

            @Nullable
            @Override
            public Request authenticate(Route route, Response response) {
                // A one-slot array so the success lambda, which cannot assign a local variable,
                // can write the header value into it.
                final String[] AuthorizationValue = {""};
                if (Boolean.TRUE.equals(refreshing.get())) {
                    return null;
                }

                // The refresh request is assembled from credentials held in the session, with
                // grant type refresh_token.
                OAuthTokenBody authBody = new OAuthTokenBody.Builder()
                        .grantType("refresh_token")
                        .refreshToken(session.getRefreshToken())
                        .clientId(session.getClientId())
                        .clientSecret(session.getClientSecret())
                        .os(session.getNoValue())
                        .udid(session.getDeviceId())
                        .build();
                // The call runs on this thread, so the callback has run when the next line reads
                // the array. The error handler only prints the stack trace and leaves the value
                // "", and then no retry is made.
                refreshing.set(Boolean.TRUE);
                try {
                    api.getOAuthToken(authBody).subscribe(tokenResponse -> storeRefreshedToken(AuthorizationValue, tokenResponse), Throwable::printStackTrace);
                } finally {
                    // Cleared in finally so the flag does not outlive this refresh even if
                    // subscribe throws. A left-over TRUE would make every later 401 on this thread
                    // skip refreshing.
                    refreshing.remove();
                }
                // The callback stored no token. Returning null tells OkHttp to give up and hand
                // the original 401 response to the caller.
                if (AuthorizationValue[0].isEmpty()) {
                    return null;
                }
                // Copies the failed request and replaces any existing Authorization header with
                // the new value, so the retry keeps its URL, method and body.
                Request.Builder builder = response.request()
                        .newBuilder();

                    builder.header("Authorization", AuthorizationValue[0]);

                return builder.build();
            }

            // Writes the new Authorization value into slot 0 of the shared array and hands the
            // whole response to the session for storage.
            private void storeRefreshedToken(String[] access_token, SignInAuthResponse body) {
                // For example, token type "Bearer" and access token "xyz" give "Bearer xyz".
                access_token[0] = body.getTokenType() + " " + body.getAccessToken();
                session.setToken(body);
            }

        });


        return builder.build();
    }




    public Single<SuccessResponse> updateProfile(UserProfileBody body){
        return api.updateProfile(body);
    }

    public Single<SuccessResponse> uploadAvatar(String filePath) {
        File file = new File(filePath);

        if (file.exists()) {
            // create RequestBody instance from file
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

            MultipartBody.Part body = MultipartBody.Part.createFormData("file", "user.jpg", requestFile);


            return api.uploadAvatar(body);
        }else
            return Single.just(new SuccessResponse("success"));
    }

    public Single<VerifyMobileUserResponse> verifyMobileUser(VerifyMobileUserBody body){
        return api.verifyMobileUser(body);
    }

    public Single<FollowUnfollowResponse> followUser(String userId){
        return api.followUser( userId);
    }

    public Completable forgotPassword(EmailForgotPassBody body){
        return api.forgotPassword(body);
    }

    public Single<NVKAlbum> getAlbum(String albumId){
        return api.getAlbum( albumId);
    }

    /**
     * genreId goes out as the "genres" query and includeSingle as "single"; a null genreId or
     * filter is left out of the URL.
     */
    public Single<List<NVKAlbum>> getAlbums(String type, int page, String genreId, boolean includeSingle, String filter){
        return api.getAlbums(type, page, genreId, includeSingle, filter);
    }

    public Single<NVKArtist> getArtist(String artistId){
        return api.getArtist(artistId);
    }

    /**
     * The oneSignalUserId argument is sent under the query name "onesignalPlayerId", as mapped in
     * SolretoApi.
     */
    public Single<NVKCurrentUser> getCurrentUser(String vendorName,
                                            String modelName,
                                            String udid,
                                            String csc,
                                            String store,
                                            String oneSignalPushToken,
                                            String oneSignalUserId,
                                            String timeZone){
        return api.getCurrentUser( vendorName,
                 modelName,
                 udid,
                 csc,
                 store,
                 oneSignalPushToken,
                 oneSignalUserId,
                 timeZone);
    }

    public Single<NVKDynamicHomeData> getDynamicHome(int page){
        return api.getDynamicHome(page);
    }

    public Single<NVKRowData> getHomeRow(String rowId, int page, int limit){
        return api.getHomeRow(rowId, page, limit);
    }

    public Single<NVKGenre> getGenre(String genreId){
        return api.getGenre(genreId);
    }

    public Single<NVKPlaylist> getPlaylist(String playlistId){
        return api.getPlaylist(playlistId);
    }

    /**
     * genreId is sent as the "genres" query and dropped when null.
     */
    public Single<List<NVKPlaylist>> getPlaylists(String type, int page, String genreId){
        return api.getPlaylists(type, page, genreId);
    }

    public Single<SignInAuthResponse> getOAuthToken(OAuthTokenBody body){
        return api.getOAuthToken(body);
    }

    public Single<NVKVideo> getVideo(String videoId){
        return api.getVideo(videoId);
    }

    /**
     * Maps to fetchTracks, so the ids are sent as a JSON array in a PUT body.
     */
    public Single<List<NVKTrack>> getTracks(List<String> objectIds){
        return api.fetchTracks(objectIds);
    }

    public Single<NVKUser> getUser(String userId){
        return api.getUser(userId);
    }

    public Single<List<NVKVideo>> getVideos(List<String> videoIds){
        return api.fetchVideos(videoIds);
    }

    public Single<ResponseBody> requestVoiceCode(UserMobileLoginBody body){
        return api.requestVoiceCode(body);
    }

    public Completable registerFirebaseToken(String firebaseInstanceId){
        // Wraps the bare id in FirebaseInstanceBody so it is sent as a JSON body.
        return api.registerFirebaseToken( new FirebaseInstanceBody(firebaseInstanceId));
    }

    public Single<AlbumRatingResponse> rateAlbum(String albumID, int rate){
        // The int rating is wrapped in AlbumSetRatingBody for the body, while albumID fills the
        // path, as in albums/<albumID>/rate.
        return api.rateAlbum( albumID,  new AlbumSetRatingBody(rate));
    }

    public Single<SignInAuthResponse> signInAuth(SignInAuthBody body){
        // Named signInAuth here but mapped to updateSignInAuth, a PUT to signin/auth.
        return api.updateSignInAuth(body);
    }

    public Single<UserMobileLoginResponse> requestMobileCode(UserMobileLoginBody body){
        return api.requestMobileCode( body);
    }

    /**
     * Shares the SignInAuthResponse type with getOAuthToken and signInAuth.
     */
    public Single<SignInAuthResponse> signInTelegram(TelegramLoginBody body){
        return api.telegramLogin( body);
    }

    public Single<FollowUnfollowResponse> unfollowUser(String userId){
        return api.unfollowUser(userId);
    }

    public Single<UserMobileLoginResponse> updateMobileProfile(UserMobileUpdateBody body){
        return api.updateMobileProfile(body);
    }

}
