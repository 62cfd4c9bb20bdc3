/*
 * Works as an OkHttp interceptor. It rebuilds each outgoing request with fixed app, version and
 * device headers, and with an Authorization header of token type and access token when a non-empty
 * token is stored. It then sends the request and returns the response unchanged.
 */
package com.pelvirio.Solreto.data.remote.api;

import android.content.Context;

import com.pelvirio.Solreto.data.store.AppDataStore;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

public class AuthHeaderInterceptor implements Interceptor {

    /**
     * Used only for the AppUtils version lookups; device values and the token come from
     * localDataSource.
     */
    private Context context;
    private AppDataStore localDataSource;

    AuthHeaderInterceptor(Context context, AppDataStore localDataSource) {
        this.context = context;
        this.localDataSource = localDataSource;

    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Start from the current request and add the common headers to a copy of it
        Request originalRequest = chain.request();
        // Request.Builder.addHeader appends, so a value already on the original request stays next
        // to the one added here.
        Request.Builder authorizedRequestWithHeadersBuilder = originalRequest.newBuilder();
        authorizedRequestWithHeadersBuilder.addHeader("Accept", "application/json");
        authorizedRequestWithHeadersBuilder.addHeader("App-Version", AppUtils.getAppVersionName(context));
        authorizedRequestWithHeadersBuilder.addHeader("Api-Version", AppUtils.getApiVersion(context));
        authorizedRequestWithHeadersBuilder.addHeader("Client", "androidMobileApp");
        authorizedRequestWithHeadersBuilder.addHeader("Content-Type", "application/json; charset=utf-8");
        authorizedRequestWithHeadersBuilder.addHeader("Store", "solreto");
        authorizedRequestWithHeadersBuilder.addHeader("Device-Model", localDataSource.getDeviceName());
        authorizedRequestWithHeadersBuilder.addHeader("Device-Id", localDataSource.getDeviceIdString());
        // getAccessToken must not return null, or isEmpty throws. An empty token means the
        // request is sent without authorization.
        if(!localDataSource.getAccessToken().isEmpty()) {
            authorizedRequestWithHeadersBuilder.addHeader("Authorization", localDataSource.getTokenType() + " " + localDataSource.getAccessToken());
        }else {
            // With no token, any Authorization header the caller put on the request is stripped.
            authorizedRequestWithHeadersBuilder.removeHeader("Authorization");
        }

        Request authorizedRequestWithHeaders = authorizedRequestWithHeadersBuilder.build();
        // Response itself
        Response response = chain.proceed(authorizedRequestWithHeaders);
        // A 401 is only printed; nothing here refreshes or retries, and the caller receives the
        // 401 response.
        if (response.code() == 401) {
            System.out.println("Response Status is 401 ===============");
        }
        return response;
    }
}
