/*
 * Static helpers that build JSON HTTP requests for a remote API and hand them to one shared
 * httpClient, which the static block builds with a User-Agent interceptor. Calls whose result
 * matters take the caller's ApiCallback. Error reports, Sentry events and impression or request
 * reports go out with emptyCallback, so their outcomes are discarded. Path placeholders such as
 * {appId} are filled by String.replace before the URL is set.
 */
package ir.tapsell.plus.network;

import android.content.Context;

import h.a0;
import h.b0;
import h.c0;
import okhttp3.Call;
import h.u;
import h.v;
import h.x;

import ir.tapsell.plus.ClassUtils;
import ir.tapsell.plus.Logger;
import ir.tapsell.plus.event.Event;
import ir.tapsell.plus.model.AdNetworkListModel;
import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.LocationEuropean;
import ir.tapsell.plus.model.SdkConfigurationModel;
import ir.tapsell.plus.model.WaterfallModel;
import ir.tapsell.plus.model.WaterfallReportModel;
import ir.tapsell.plus.model.WaterfallRequestModel;
import ir.tapsell.plus.z.DeviceInfo;

import com.google.gson.Gson;

import java.io.IOException;

public class WebServices {
    private static final x httpClient;
    /**
     * Media type passed to every JSON body built in this class.
     */
    private static final v jsonMediaType = v.c("application/json; charset=utf-8");
    /**
     * No-op callback shared by the report senders. As an anonymous subclass it supplies the Void
     * and DefaultErrorModel type arguments that the ApiCallback constructor reads.
     */
    private static final ApiCallback<Void, DefaultErrorModel> emptyCallback = new ApiCallback<Void, DefaultErrorModel>() {
        @Override
        public void onSuccess(Call call, final Void response) {

        }

        @Override
        public void onError(Call call, final DefaultErrorModel response) {

        }

        @Override
        public void onException(Call call, final Throwable throwable) {

        }
    };

    static {
        h.h0.a_2.a_3 logLevel = h.h0.a_2.a_3.NONE;
        final x.b_2 builder = new x.b_2();
        final h.h0.a_2 logging = new h.h0.a_2();
        logging.e(logLevel);
        builder.a(logging);
        // Adds the User-Agent header to every request
        builder.a(new u() {
            @Override
            public c0 a(u.a_2 chain) throws IOException {
                a0 original = chain.request();
                a0.a_2 requestBuilder = original.h();
                // The value is fetched from DeviceInfo each time a request passes through, not
                // once when the client is built.
                requestBuilder.e("User-Agent", DeviceInfo.getInstance().getUserAgent());
                requestBuilder.g(original.g(), original.a());
                a0 request = requestBuilder.b();
                return chain.c(request);
            }
        });
        // Built once at class load; every method below sends through this same client and its
        // interceptors.
        httpClient = builder.c();
    }

    public static void sendErrorReport(Context context, String errorModel, String requestJson) {
        Logger.log(false, "WebServices", "sendErrorReport");

        String url = "https://api.adnetwork.example/" + "v2/sdk-error-log";

        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.k(url);

        // The report object comes from ClassUtils.createErrorReport using the context and both
        // strings, and Gson then serializes it.
        b0 body = b0.d(jsonMediaType, new Gson().toJson(ClassUtils.createErrorReport(context,
                errorModel,
                requestJson)));

        requestBuilder.h(body);
        a0 request = requestBuilder.b();
        // Sent with emptyCallback, so a failed upload is not reported to the caller.
        httpClient.a(request).h(emptyCallback);
    }

    public static void fetchEuropeanLocation(final ApiCallback<LocationEuropean, DefaultErrorModel> callback) {
        Logger.log(false, "WebServices", "getSdkConfigurations");

        String url = "https://api.adnetwork.example/" + "v2/location/european";

        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.k(url);

        // Unlike the requests here that carry a body, this one calls d() instead of h(body) and
        // sends no payload.
        requestBuilder.d();
        a0 request = requestBuilder.b();
        // The caller's ApiCallback is attached here. Its type arguments make Gson parse a success
        // body as LocationEuropean and an error body as DefaultErrorModel.
        httpClient.a(request).h(callback);
    }

    public static void sendSentryEvent(Event event, String url, String sentryAuth) {
        Logger.log(false, "WebServices", "sending sentry event payload");

        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.k(url);
        // The auth string goes in the X-Sentry-Auth header as given, and the target url also comes
        // from the caller, so this method sets no fixed endpoint.
        requestBuilder.e("X-Sentry-Auth", sentryAuth);
        b0 body = b0.d(jsonMediaType, new Gson().toJson(event));
        requestBuilder.h(body);
        a0 request = requestBuilder.b();

        httpClient.a(request).h(emptyCallback);
    }

    public static void getAdNetworkList(String appKey, final ApiCallback<AdNetworkListModel, DefaultErrorModel> callback) {
        Logger.log(false, "WebServices", "get ad network list");

        String url = "https://mediation.adnetwork.example/" + "{appId}/ids";
        // For appKey "abc" the URL ends in "abc/ids". A null appKey makes String.replace throw
        // NullPointerException before any request is built.
        url = url.replace("{appId}", appKey);

        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.k(url);
        requestBuilder.e("platform", "android");
        requestBuilder.e("sdk-version-name", "2.1.5");
        // String.valueOf turns the code into "200100599"; getWaterfall and getSdkConfiguration
        // send the same version headers.
        requestBuilder.e("sdk-version-code", String.valueOf(200100599));

        b0 body = b0.d(jsonMediaType, new Gson().toJson(DeviceInfo.getInstance().deviceInfoModel));
        requestBuilder.h(body);//POST Method
        a0 request = requestBuilder.b();
        httpClient.a(request).h(callback);
    }

    public static void sendImpressionReport(String requestId, WaterfallReportModel report) {
        Logger.log(false, "WebServices", "send report");
        String url = "https://mediation.adnetwork.example/" + "event/impression/{requestId}";
        // requestId fills the path, so "r1" gives event/impression/r1; sendRequestEvents2 does the
        // same for event/request.
        url = url.replace("{requestId}", requestId);

        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.k(url);
        b0 body = b0.d(jsonMediaType, new Gson().toJson(report));
        requestBuilder.h(body);
        a0 request = requestBuilder.b();
        httpClient.a(request).h(emptyCallback);
    }

    public static void getWaterfall(String appKey, String zoneId, WaterfallRequestModel waterfallRequest,
                                    final ApiCallback<WaterfallModel, DefaultErrorModel> callback) {

        Logger.log(false, "WebServices", "get water fall");

        String url = "https://mediation.adnetwork.example/" + "waterfall/{appId}/{zoneId}";
        url = url.replace("{appId}", appKey);
        // With appKey "a1" and zoneId "z9" the path becomes waterfall/a1/z9; each replace changes
        // every occurrence of its placeholder.
        url = url.replace("{zoneId}", zoneId);

        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.k(url);
        requestBuilder.e("user-id", DeviceInfo.getInstance().getUserId());
        requestBuilder.e("sdk-version-name", "2.1.5");
        requestBuilder.e("sdk-version-code", String.valueOf(200100599));

        b0 body = b0.d(jsonMediaType, new Gson().toJson(waterfallRequest));
        requestBuilder.h(body);//POST Method
        a0 request = requestBuilder.b();
        httpClient.a(request).h(callback);
    }

    public static void getSdkConfiguration(String appKey, final ApiCallback<SdkConfigurationModel, DefaultErrorModel> callback) {
        Logger.log(false, "WebServices", "getSdkConfigurations");

        // appKey is appended as the secretKey query value exactly as given, with no placeholder
        // replacement.
        String url = "https://mediation.adnetwork.example/config?secretKey=" + appKey;

        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.k(url);
        // A content-type header is set here even though, as in fetchEuropeanLocation, the request
        // gets d() rather than a body.
        requestBuilder.e("content-type", "application/json");
        requestBuilder.e("platform", "android");
        requestBuilder.e("sdk-version-name", "2.1.5");
        requestBuilder.e("sdk-version-code", String.valueOf(200100599));

        requestBuilder.d();
        a0 request = requestBuilder.b();
        httpClient.a(request).h(callback);
    }

    public static void sendRequestEvents2(String requestId, WaterfallReportModel requestReport) {
        Logger.log(false, "WebServices", "sendRequestEvents() Called.");
        String url = "https://mediation.adnetwork.example/" + "event/request/{requestId}";
        url = url.replace("{requestId}", requestId);

        a0.a_2 requestBuilder = new a0.a_2();
        requestBuilder.k(url);
        b0 body = b0.d(jsonMediaType, new Gson().toJson(requestReport));
        requestBuilder.h(body);
        a0 request = requestBuilder.b();
        // Sent with emptyCallback, so the outcome of the report is ignored.
        httpClient.a(request).h(emptyCallback);
    }

}
