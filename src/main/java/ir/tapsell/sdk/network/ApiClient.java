/*
 * Builds one shared Retrofit client on first use and creates API service proxies from it. Every
 * request passes through a logging interceptor set to NONE, then a User-Agent interceptor, and
 * responses that demand credentials go to TokenAuthenticator. Callbacks are delivered on the
 * executor from ExecutorProvider, and Gson converts bodies.
 */
package ir.tapsell.sdk.network;

import ir.tapsell.sdk.executor.ExecutorProvider;
import ir.tapsell.sdk.store.SdkStore;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit;
    private static HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
    private static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(logLevel);

    private static class UserAgentInterceptor implements Interceptor {
        @Override // okhttp3.Interceptor
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Replaces any User-Agent header with the SDK's value on every request; the method and
            // body are carried over unchanged.
            builder.header("User-Agent", SdkStore.getInstance().getUserAgent());
            builder.method(request.method(), request.body());
            return chain.proceed(builder.build());
        }
    }

    public static <S> S createService(Class<S> cls) {
        return getRetrofit().create(cls);
    }

    /**
     * The unlocked null check avoids synchronizing on every call, and initRetrofit checks again
     * under its lock, so only one instance is built.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            initRetrofit();
        }
        return retrofit;
    }

    private static synchronized void initRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.addInterceptor(loggingInterceptor);
            clientBuilder.addInterceptor(new UserAgentInterceptor());
            clientBuilder.authenticator(new TokenAuthenticator());
            OkHttpClient client = clientBuilder.build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(client);
            // The base URL ends with a slash, so the relative paths in ApiService resolve beneath
            // it.
            retrofitBuilder.baseUrl("https://api.adsdk.example/v2/");
            retrofitBuilder.callbackExecutor(ExecutorProvider.getCallbackExecutor());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofit = retrofitBuilder.build();
        }
    }
}
