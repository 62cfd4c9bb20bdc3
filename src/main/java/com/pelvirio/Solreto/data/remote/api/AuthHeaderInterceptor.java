package com.pelvirio.Solreto.data.remote.api;

import android.content.Context;

import com.pelvirio.Solreto.data.store.AppDataStore;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import h.a0;
import h.c0;
import h.u;

import java.io.IOException;

/**
 * Adds the common headers to every request that goes through this OkHttp chain. Authorization is
 * added only when an access token is stored.
 */
public class AuthHeaderInterceptor implements u {

    private Context context;
    private AppDataStore localDataSource;

    AuthHeaderInterceptor(Context context, AppDataStore localDataSource) {
        this.context = context;
        this.localDataSource = localDataSource;

    }

    @Override
    public c0 a(u.a_2 chain) throws IOException {
        // Start from the current request and add the common headers to a copy of it
        a0 originalRequest = chain.request();
        // The request is rebuilt from a builder because OkHttp requests cannot be changed after
        // they are built.
        a0.a_2 authorizedRequestWithHeadersBuilder = originalRequest.h();
        authorizedRequestWithHeadersBuilder.a("Accept", "application/json");
        authorizedRequestWithHeadersBuilder.a("App-Version", AppUtils.getAppVersion(context));
        authorizedRequestWithHeadersBuilder.a("Api-Version", AppUtils.getApiVersion(context));
        authorizedRequestWithHeadersBuilder.a("Client", "androidMobileApp");
        authorizedRequestWithHeadersBuilder.a("Content-Type", "application/json; charset=utf-8");
        authorizedRequestWithHeadersBuilder.a("Store", "solreto");
        authorizedRequestWithHeadersBuilder.a("Device-Model", localDataSource.getDeviceName());
        authorizedRequestWithHeadersBuilder.a("Device-Id", localDataSource.getDeviceIdString());
        // getAccessToken2 must not return null, or isEmpty throws. An empty token means the
        // request is sent without authorization.
        if(!localDataSource.getAccessToken2().isEmpty()) {
            authorizedRequestWithHeadersBuilder.a("Authorization", localDataSource.getTokenType() + " " + localDataSource.getAccessToken2());
        }else {
            // Removes any Authorization header the caller set, so a request made while logged out
            // carries no credentials.
            authorizedRequestWithHeadersBuilder.i("Authorization");
        }

        a0 authorizedRequestWithHeaders = authorizedRequestWithHeadersBuilder.b();
        // Response itself
        c0 response = chain.c(authorizedRequestWithHeaders);
        // A 401 is only logged here. The response still goes back to the caller unchanged.
        if (response.e() == 401) {
            System.out.println("Response Status is 401 ===============");
        }
        return response;
    }
}
