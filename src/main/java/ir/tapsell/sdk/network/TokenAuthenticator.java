/*
 * Answers authentication challenges from the shared OkHttp client by fetching a new token
 * synchronously, saving it, and retrying the original request with an authorization header.
 */
package ir.tapsell.sdk.network;

import ir.tapsell.sdk.models.responseModels.TokenModel;
import ir.tapsell.sdk.store.AuthorizationProvider;
import ir.tapsell.sdk.store.SdkStore;
import ir.tapsell.sdk.store.TokenStore;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
    @Override // okhttp3.Authenticator
    public Request authenticate(Route route, Response response) throws IOException {
        retrofit2.Response<TokenModel> tokenResponse = ApiClient.createService(ApiService.class).getToken(SdkStore.getInstance().getDeveloperKey()).execute();
        if (!tokenResponse.isSuccessful()) {
            // Returning null tells OkHttp to give up and hand back the original challenge
            // response.
            return null;
        }
        // The token is saved before the header is taken from AuthorizationProvider.
        TokenStore.saveToken(tokenResponse.body().getToken());
        Request.Builder builder = response.request().newBuilder();
        builder.header("authorization", AuthorizationProvider.getAuthorization());
        return builder.build();
    }
}
