/*
 * Declares the HTTP endpoints as a Retrofit interface; ApiClient.createService turns it into
 * callable proxies. Relative paths resolve against ApiClient's base URL, while methods taking an
 * @Url argument use that full URL instead. Methods returning Call<Void> discard the response body,
 * and most request methods add caller-supplied headers through @HeaderMap.
 */
package ir.tapsell.sdk.network;

import ir.tapsell.sdk.models.requestModels.ApplicationsState;
import ir.tapsell.sdk.models.requestModels.IabInventoryModel;
import ir.tapsell.sdk.models.requestModels.RequestAdSuggestionJsonParams;
import ir.tapsell.sdk.models.requestModels.UpdateSuggestionJsonParams;
import ir.tapsell.sdk.models.responseModels.LocationEuropean;
import ir.tapsell.sdk.models.responseModels.SdkConfigurationResponseModel;
import ir.tapsell.sdk.models.responseModels.TokenModel;
import ir.tapsell.sdk.models.sdkErrorLogModels.SdkErrorLogModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListDirectResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeBannerResponseModel;
import ir.tapsell.sdk.models.suggestionList.SuggestionListNativeVideoResponseModel;
import ir.tapsell.sdk.sentry.model.SentryEventPayload;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET("location/european")
    Call<LocationEuropean> getEuropeanLocation();

    @GET("sdks/config")
    Call<SdkConfigurationResponseModel> getSdkConfig(@Query("secretKey") String secretKey);

    @GET
    Call<Void> fetchUrl(@Url String url);

    @POST("native/banner")
    Call<SuggestionListNativeBannerResponseModel> getNativeBanners(@HeaderMap Map<String, String> headers, @Header("sdk-platform") String platform, @Body RequestAdSuggestionJsonParams requestAdSuggestionJsonParams);

    @POST("user-data/up-v2")
    Call<Void> updateUserData(@HeaderMap Map<String, String> headers, @Body IabInventoryModel iabInventoryModel);

    @POST
    Call<Void> sendSentryEvent(@Url String url, @Header("X-Sentry-Auth") String sentryAuth, @Body SentryEventPayload sentryEventPayload);

    @POST("suggestions/")
    Call<SuggestionListDirectResponseModel> getDirectSuggestions(@HeaderMap Map<String, String> headers, @Header("sdk-platform") String platform, @Body RequestAdSuggestionJsonParams requestAdSuggestionJsonParams);

    @POST("sdk-error-log/")
    Call<Void> sendErrorLog(@Body SdkErrorLogModel sdkErrorLogModel);

    @GET("token/")
    Call<TokenModel> getToken(@Header("developer-key") String developerKey);

    @POST("user-data")
    Call<Void> updateApplications(@HeaderMap Map<String, String> headers, @Body ApplicationsState applicationsState);

    @POST("suggestions/{suggestionsId}/status/")
    Call<Void> updateSuggestionStatus(@Path("suggestionsId") String suggestionsId, @HeaderMap Map<String, String> headers, @Body UpdateSuggestionJsonParams updateSuggestionJsonParams);

    @POST("native/video")
    Call<SuggestionListNativeVideoResponseModel> getNativeVideos(@HeaderMap Map<String, String> headers, @Body RequestAdSuggestionJsonParams requestAdSuggestionJsonParams);
}
