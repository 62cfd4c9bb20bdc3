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

import f.b.b_2;
import f.b.u;

import h.a0;
import h.b0;
import h.c0;
import h.d0;
import h.e0;
import h.v;
import h.w;
import h.x;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.r;

public class SolretoApiClient {

    Context context;
    AppDataStore session;


    public SolretoApiClient(Context context, AppDataStore session) {
        this.context=context;
        this.session=session;

        // Both type adapters are registered before the Gson instance is built; instances built
        // earlier would not use them.
        com.google.gson.f_2 gsonBuilder = new com.google.gson.f_2();
        gsonBuilder.c(NVKDynamicHomeData.class, new DynamicHomeDataTypeAdapter());
        gsonBuilder.c(NVKRowData.class, new RowDataAdapter());
        com.google.gson.e_2 gson = gsonBuilder.b();
        r.b_2 rb= new r.b_2();
        // The trailing slash matters: the relative endpoint paths in SolretoApi carry no leading
        // slash, so they resolve under /api/ rather than replacing it.
        rb.c("https://api-host.example/api/");
        rb.h(buildHttpClient());
        rb.a(com.jakewharton.retrofit2.adapter.rxjava2.f_2.d());
        rb.b(retrofit2.w.a.a_2.g(gson));

        // Built once per client; the authenticator below calls back into this same api field.
        retrofit=rb.e();
        api= retrofit.b(SolretoApi.class);
    }
    private r retrofit;

    private SolretoApi api;

    private x buildHttpClient() {
        h.h0.a_2 interceptor = new h.h0.a_2();
        interceptor.e(h.h0.a_2.a_3.NONE);
        x.b_2 builder  = new x.b_2();
        // Three 15-second limits are set, one per builder call, so a stalled request fails after
        // 15 seconds on each of them.
        builder.f(15, TimeUnit.SECONDS);
        builder.e(15, TimeUnit.SECONDS);
        builder.g(15, TimeUnit.SECONDS);

        // AuthHeaderInterceptor is registered before the logging interceptor, so the two run in
        // that order on every request.
        builder.a(new AuthHeaderInterceptor(context,session));
        builder.a(interceptor);

        // On an auth failure, request a new token and retry the request with it
        builder.b(new h.b_2() {
            @Nullable
            @Override
            public a0 a(e0 route, c0 response) {
                // A one-element array is used so the callback passed below can write into a
                // variable the lambda captured; a plain local String could not be reassigned
                // there.
                final String[] AuthorizationValue = {""};

                OAuthTokenBody authBody = new OAuthTokenBody.Builder()
                        .grantType("refresh_token")
                        .refreshToken(session.getRefreshToken2())
                        .clientId(session.getClientId())
                        .clientSecret(session.getClientSecret())
                        .os(session.getNoValue())
                        .udid(session.getDeviceId())
                        .build();
                // If the callback has not run by the time the next line reads the array, the
                // header is set to the initial "". The error handler only prints the stack trace
                // and leaves the value unchanged.
                api.getOAuthToken(authBody).s(tokenResponse -> storeRefreshedToken(AuthorizationValue, tokenResponse), Throwable::printStackTrace);
                a0.a_2 builder = response.f0()
                        .h();

                    // Setting the header replaces any Authorization value the original request
                    // already carried, rather than adding a second one.
                    builder.e("Authorization", AuthorizationValue[0]);

                return builder.b();
            }

            // Writes the value into slot 0 of the shared array and hands the whole response to the
            // session for storage.
            private void storeRefreshedToken(String[] access_token, SignInAuthResponse body) {
                access_token[0] = body.getRefreshToken();
                session.setToken(body);
            }

        });


        return builder.c();
    }




    public u<SuccessResponse> updateProfile(UserProfileBody body){
        return api.updateProfile(body);
    }

    /**
     * When the file path does not exist, no request is sent and the caller still receives a
     * "success" response.
     */
    public u<SuccessResponse> uploadAvatar(String filePath) {
        File file = new File(filePath);

        if (file.exists()) {
            // create RequestBody instance from file
            b0 requestFile = b0.c(v.d("image/*"), file);

            // The part is always named "file" and uploaded as "user.jpg", whatever the local file
            // is called.
            w.b_2 body = w.b_2.b("file", "user.jpg", requestFile);


            return api.uploadAvatar(body);
        }else
            return u.m(new SuccessResponse("success"));
    }

    public u<VerifyMobileUserResponse> verifyMobileUser(VerifyMobileUserBody body){
        return api.verifyMobileUser(body);
    }

    public u<FollowUnfollowResponse> followUser(String userId){
        return api.followUser( userId);
    }

    public b_2 forgotPassword(EmailForgotPassBody body){
        return api.forgotPassword(body);
    }

    public u<NVKAlbum> getAlbum(String albumId){
        return api.getAlbum( albumId);
    }

    public u<List<NVKAlbum>> getAlbums(String type, int page, String genreId, boolean includeSingle, String filter){
        return api.getAlbums(type, page, genreId, includeSingle, filter);
    }

    public u<NVKArtist> getArtist(String artistId){
        return api.getArtist(artistId);
    }

    /**
     * The oneSignalUserId argument is sent under the query name "onesignalPlayerId", as mapped in
     * SolretoApi.
     */
    public u<NVKCurrentUser> getCurrentUser(String vendorName,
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

    public u<NVKDynamicHomeData> getDynamicHome(int page){
        return api.getDynamicHome(page);
    }

    public u<NVKRowData> getHomeRow(String rowId, int page, int limit){
        return api.getHomeRow(rowId, page, limit);
    }

    public u<NVKGenre> getGenre(String genreId){
        return api.getGenre(genreId);
    }

    public u<NVKPlaylist> getPlaylist(String playlistId){
        return api.getPlaylist(playlistId);
    }

    public u<List<NVKPlaylist>> getPlaylists(String type, int page, String genreId){
        return api.getPlaylists(type, page, genreId);
    }

    public u<SignInAuthResponse> getOAuthToken(OAuthTokenBody body){
        return api.getOAuthToken(body);
    }

    public u<NVKVideo> getVideo(String videoId){
        return api.getVideo(videoId);
    }

    public u<List<NVKTrack>> getTracks(List<String> objectIds){
        return api.fetchTracks(objectIds);
    }

    public u<NVKUser> getUser(String userId){
        return api.getUser(userId);
    }

    public u<List<NVKVideo>> getVideos(List<String> videoIds){
        return api.fetchVideos(videoIds);
    }

    public u<d0> requestVoiceCode(UserMobileLoginBody body){
        return api.requestVoiceCode(body);
    }

    public b_2 registerFirebaseToken(String firebaseInstanceId){
        // Wraps the raw id in a FirebaseInstanceBody so callers pass only the string.
        return api.registerFirebaseToken( new FirebaseInstanceBody(firebaseInstanceId));
    }

    public u<AlbumRatingResponse> rateAlbum(String albumID, int rate){
        // The rating is wrapped in a body object, while the album id goes into the path.
        return api.rateAlbum( albumID,  new AlbumSetRatingBody(rate));
    }

    public u<SignInAuthResponse> signInAuth(SignInAuthBody body){
        return api.updateSignInAuth(body);
    }

    public u<UserMobileLoginResponse> requestMobileCode(UserMobileLoginBody body){
        return api.requestMobileCode( body);
    }

    public u<SignInAuthResponse> signInTelegram(TelegramLoginBody body){
        return api.telegramLogin( body);
    }

    public u<FollowUnfollowResponse> unfollowUser(String userId){
        return api.unfollowUser(userId);
    }

    public u<UserMobileLoginResponse> updateMobileProfile(UserMobileUpdateBody body){
        return api.updateMobileProfile(body);
    }

}
