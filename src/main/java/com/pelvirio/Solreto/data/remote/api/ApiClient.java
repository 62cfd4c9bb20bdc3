/*
 * Sends the app's REST calls through two shared loopj HTTP clients, using the synchronous one when
 * the constructing thread has no Looper and the async one otherwise. Both clients get common app,
 * device and version headers, plus a bearer token read from stored preferences. Each send method
 * wraps the caller's handler in an AuthRetryHandler that keeps the method tag, the unbuilt path
 * and the body. On a 401 whose WWW-Authenticate header reports an expired token, it posts a
 * refresh-token grant, stores the new token and replays the request through dispatchRequest. Any
 * other 401 clears authorization and restarts at InitialActivity.
 */
package com.pelvirio.Solreto.data.remote.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.pelvirio.Solreto.SolretoApplication;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.auth.initialActivity.InitialActivity;
import com.pelvirio.Solreto.data.repository.source.local.DB.PreferenceData;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ApiClient {

    /**
     * Both clients are static, so every ApiClient instance shares them and the headers set on
     * them, and a header change made through one instance reaches all others using the same
     * client.
     */
    public static AsyncHttpClient syncClient = new SyncHttpClient(); // used on threads without a Looper
    public static AsyncHttpClient asyncClient = new AsyncHttpClient(); // used on threads with a Looper
    /**
     * Chosen once in the constructor from the constructing thread's Looper, so later calls made
     * from another thread still use this client.
     */
    AsyncHttpClient client; // either syncClient or asyncClient
    /**
     * Holds the application context weakly; buildBaseUrl, token storage and the re-login intent
     * all call get() on it and assume it is still set.
     */
    WeakReference<Context> contextRef;
    /**
     * "Bearer " plus the stored access_token, or null when no token is stored or it has no such
     * field; only configureClients reads it.
     */
    private String authHeader;
    /**
     * Taken when this ApiClient is built, and finished after a failed re-authentication sends the
     * user to InitialActivity.
     */
    Activity activity = SolretoApplication.getCurrentActivity();

    /**
     * The token is read before configureClients runs because configureClients copies authHeader
     * into both clients; a JSONException from a token without access_token is printed and leaves
     * authHeader null.
     */
    public ApiClient(Context c) {
        contextRef = new WeakReference<Context>(c.getApplicationContext());
        JSONObject jsonObj = PreferenceData.getToken(c);
        if (jsonObj != null) {
            try {
                authHeader = "Bearer " + jsonObj.getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        client = configureClients(c);
    }

    /**
     * The path is relative to the API prefix, and the retry wrapper keeps it unbuilt so a replay
     * can build the URL again.
     */
    public void sendGet(String url, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler handler) {

        client.get(buildApiUrl(url), params, createRetryHandler("get", url, params, handler));
    }

    /**
     * A null body is stored for the retry, so a replay falls through to the plain delete branch of
     * dispatchRequest and sends no params.
     */
    public void sendDelete(String url, com.loopj.android.http.AsyncHttpResponseHandler handler) {

        client.delete(buildApiUrl(url), createRetryHandler("delete", url, null, handler));
    }

    public void sendDeleteWithParams(String url, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler handler) {

        // The retry handler gets the params, so a retry after a token refresh sends them again.
        client.delete(buildApiUrl(url), params, createRetryHandler("delete", url, params, handler));
    }

    /**
     * Unlike sendDelete, the path is appended to the base_url string resource rather than to the
     * API prefix.
     */
    public void sendDeleteUrl(String url, com.loopj.android.http.AsyncHttpResponseHandler handler) {

        // Retries after a refresh rebuild the URL with buildBaseUrl.
        client.delete(buildBaseUrl(url), createRetryHandler("deleteBase", url, null, handler));
    }

    public void sendPut(String url, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler handler) {

        client.put(buildApiUrl(url), params, createRetryHandler("put", url, params, handler));
    }

    public void sendPost(String url, RequestParams params, com.loopj.android.http.AsyncHttpResponseHandler handler) {

        client.post(buildApiUrl(url), params, createRetryHandler("post", url, params, handler));
    }

    /**
     * The JSON string itself is kept as the retry body, so dispatchRequest's String branch encodes
     * it again as UTF-8 on replay.
     */
    @SuppressWarnings("unused")
    public void sendPutJson(String url, String json, com.loopj.android.http.AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        // The UnsupportedEncodingException declared by this StringEntity constructor is passed on
        // to the caller.
        StringEntity stringEntity = new StringEntity(json, "UTF-8");
        stringEntity.setContentType(new BasicHeader("Content-Type", "application/json;charset=UTF-8"));
        client.put(contextRef.get(), buildApiUrl(url), stringEntity, "application/json;charset=UTF-8", createRetryHandler("put", url, json, handler));
    }

    @SuppressWarnings("unused")
    public void sendPostJson(String url, String json, com.loopj.android.http.AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        StringEntity stringEntity = new StringEntity(json, "UTF-8");
        stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        client.post(contextRef.get(), buildApiUrl(url), stringEntity, "application/json", createRetryHandler("post", url, json, handler));
    }

    public void sendPostJsonBase(String url, String json, com.loopj.android.http.AsyncHttpResponseHandler handler) throws UnsupportedEncodingException {
        StringEntity stringEntity = new StringEntity(json, "UTF-8");
        stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        // Retries after a refresh rebuild the URL with buildBaseUrl.
        client.post(contextRef.get(), buildBaseUrl(url), stringEntity, "application/json", createRetryHandler("postBase", url, json, handler));
    }

    /**
     * Configures the AsyncHttpClient instances, sets headers and redirects.
     *
     * @return Configured AsyncHttpClient instance for the current thread
     */
    private AsyncHttpClient configureClients(Context context) {

        // Headers go on both static clients whichever one this instance ends up using, and
        // Authorization gets whatever authHeader holds at this point.
        syncClient.addHeader("Accept", "*/*");
        syncClient.addHeader("Client", AppUtils.getClientType(context));
        syncClient.addHeader("APP-Version", AppUtils.getAppVersionName(context));
        syncClient.addHeader("Api-Version", AppUtils.getApiVersion(context));
        syncClient.addHeader("Authorization", authHeader);
        syncClient.addHeader("Store", "solreto");
        syncClient.addHeader("Device-Model", AppUtils.getDeviceName());
        syncClient.addHeader("Device-Id", AppUtils.getAndroidId(context));


        asyncClient.addHeader("Accept", "*/*");
        asyncClient.addHeader("Client", AppUtils.getClientType(context));
        asyncClient.addHeader("APP-Version", AppUtils.getAppVersionName(context));
        asyncClient.addHeader("Api-Version", AppUtils.getApiVersion(context));
        asyncClient.addHeader("Authorization", authHeader);
        asyncClient.addHeader("Store", "solreto");
        asyncClient.addHeader("Device-Model", AppUtils.getDeviceName());
        asyncClient.addHeader("Device-Id", AppUtils.getAndroidId(context));
        // Redirect following, including relative and circular redirects, is switched on only for
        // the async client.
        asyncClient.setEnableRedirects(true, true, true);
        // Looper.myLooper() is null on plain background threads, where the synchronous client runs
        // the request and its callbacks on the calling thread instead of posting them through a
        // Looper.
        return (Looper.myLooper() == null)
                ? syncClient
                : asyncClient;
    }

    /**
     * Removes Authorization only from the client chosen for this instance, then clears app data
     * through AppUtils.
     */
    public void clearAuthorization() {
        client.removeHeader("Authorization");
        AppUtils.clearAppData(contextRef.get(), false);
    }

    /**
     * The raw token JSON is saved before parsing, so it is stored even if parsing fails. The new
     * header goes only on this instance's client, but that client is shared, so later requests
     * from every instance using it carry the new token.
     */
    public void storeToken(String authorizationToken) {
        PreferenceData.setToken(contextRef.get(), authorizationToken);
        try {
            JSONObject jsonObj = new JSONObject(authorizationToken);
            client.addHeader("Authorization", "Bearer " + jsonObj.getString("access_token"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the relative path to a fixed API prefix and passes the result to ServerHost.resolve;
     * for example "oauth/token" becomes that prefix followed by oauth/token.
     */
    final String buildApiUrl(String url) {
        return ServerHost.resolve("https://music-service.example/api/" + url);
    }

    /**
     * Needs contextRef still set, since the prefix comes from the base_url string resource.
     */
    private String buildBaseUrl(String url) {
        return ServerHost.resolve(contextRef.get().getString(R.string.base_url) + url);
    }

    /**
     * Creates and returns a response handler with retry support when 401 occurs
     * for the given parameters.
     *
     * @param method The type of HTTP request (e.g. get, post, etc.)
     * @param url    The URL of the server to send the request to
     * @param body   Post body
     * @param parent The response handler for the parent request
     * @return The response handler wrapper
     */
    final com.loopj.android.http.AsyncHttpResponseHandler createRetryHandler(final String method, final String url, final Object body, final com.loopj.android.http.AsyncHttpResponseHandler parent) {
        // Each call makes a new wrapper, so a replayed request gets its own retry handling.
        return new AuthRetryHandler(this, parent, method, url, body);
    }

    /**
     * Sends a request again.
     *
     * @param method The type of HTTP request (e.g. get, post, etc.)
     * @param url    The URL of the server to send the request to
     * @param body   Post body
     * @param parent The response handler for the parent request
     */
    final void dispatchRequest(String method, String url, Object body, com.loopj.android.http.AsyncHttpResponseHandler parent) throws UnsupportedEncodingException {
        // Resends a request using only the path. String bodies are resent for post, put and
        // postBase. RequestParams or null bodies are resent for get, post, put and delete.
        // deleteBase and postBase rebuild the URL with buildBaseUrl.
        if (body instanceof String) {
            StringEntity stringEntity = new StringEntity((String) body, "UTF-8");
            stringEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
            // A String body with any method tag other than post, put or postBase sends nothing.
            if (method.equals("post")) {
                client.post(contextRef.get(), buildApiUrl(url), stringEntity, "application/json", parent);
            } else if (method.equals("put")) {
                client.put(contextRef.get(), buildApiUrl(url), stringEntity, "application/json", parent);
            } else if (method.equals("postBase")) {
                client.post(contextRef.get(), buildBaseUrl(url), stringEntity, "application/json", parent);
            }
        } else if (body instanceof RequestParams || (body == null && !method.startsWith("delete"))) {
            if (method.equals("get")) {
                client.get(buildApiUrl(url), (RequestParams) body, parent);
            } else if (method.equals("post")) {
                client.post(buildApiUrl(url), (RequestParams) body, parent);
            } else if (method.equals("put")) {
                client.put(buildApiUrl(url), (RequestParams) body, parent);
            } else if (method.equals("delete")) {
                client.delete(buildApiUrl(url), (RequestParams) body, parent);
            }
        }else if (method.equals("delete")) {
            client.delete(buildApiUrl(url), parent);
        } else if (method.equals("deleteBase")) {
            client.delete(buildBaseUrl(url), parent);
        }
    }

    /**
     * Sits between the loopj client and the caller's handler. Start, retry and success callbacks
     * pass straight through, while failures are checked for an expiring token.
     */
    static class AuthRetryHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
        final ApiClient apiClient;
        final com.loopj.android.http.AsyncHttpResponseHandler responseHandler;
        final String method;
        final String path;
        final Object body;

        AuthRetryHandler(ApiClient apiClient, com.loopj.android.http.AsyncHttpResponseHandler responseHandler, String method, String path, Object body) {
            this.apiClient = apiClient;
            this.responseHandler = responseHandler;
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public void onRetry(int refreshStatus) {
            responseHandler.onRetry(refreshStatus);
        }

        @Override
        public void onStart() {
            responseHandler.onStart();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            try {
                if (e.getMessage() != null) {
                    Log.e("omg android", e.getMessage());
                }

                // A status of 0 goes straight to the caller's failure callback.
                if (statusCode == 0) {
                    responseHandler.onFailure(statusCode, headers, errorResponse, e);
                } else {
                    // A refresh is sent only when some WWW-Authenticate header contains "token
                    // expired" and a token is stored; both the header name and the value are
                    // matched ignoring case.
                    if (statusCode == 401) {
                        JSONObject jsonObj = PreferenceData.getToken(apiClient.contextRef.get());
                        for (Header header : headers) {
                            if ("WWW-Authenticate".equalsIgnoreCase(header.getName())
                                    && header.getValue().toLowerCase().contains("Token expired".toLowerCase())) {
                                if (jsonObj != null) {
                                    // call the refresh access token service
                                    RequestParams params = new RequestParams();
                                    params.put("grant_type", "refresh_token");
                                    // optString returns an empty string instead of throwing when
                                    // the stored token has no refresh_token.
                                    params.put("refresh_token", jsonObj.optString("refresh_token"));
                                    params.put("client_id", AppUtils.getClientType(apiClient.contextRef.get()));
                                    params.put("client_secret", apiClient.contextRef.get().getString(R.string.client_secret));

                                    // The refresh goes through the raw client, not through a retry
                                    // wrapper, so a 401 on the refresh itself reaches
                                    // TokenRefreshHandler.onFailure and never starts another
                                    // refresh.
                                    apiClient.client.post(apiClient.buildApiUrl("oauth/token"), params, new TokenRefreshHandler(this));
                                    // return here will stop it from going to the original response handler
                                    return;
                                }
                            }
                        }
                        // if we got here, it means 401 without an expired-token header or without a stored token.
                        // We need to clear the authorization header and go back to login page
                        apiClient.clearAuthorization();

                        // FLAG_ACTIVITY_NEW_TASK is required because contextRef holds the
                        // application context, not an activity; CLEAR_TASK drops the activities
                        // already in that task.
                        Intent intent = new Intent(apiClient.contextRef.get(), InitialActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        apiClient.contextRef.get().startActivity(intent);
                        if (apiClient.activity != null) {
                            apiClient.activity.finish();
                        }
                    } else {
                        // Any other non-zero status, such as 404 or 500, goes straight to the
                        // caller's failure callback.
                        responseHandler.onFailure(statusCode, headers, errorResponse, e);
                    }
                }
            } catch (Exception e1) {
                // Any exception in this path, including one thrown by the caller's onFailure or by
                // startActivity, is printed and not passed on, so the caller may get no callback.
                e1.printStackTrace();
            }
        }

        /**
         * Handles the refresh-token response for one AuthRetryHandler, which it holds to reach the
         * original method, path, body and caller handler.
         */
        static class TokenRefreshHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
            final AuthRetryHandler retryHandler;

            TokenRefreshHandler(AuthRetryHandler retryHandler) {
                super();
                this.retryHandler = retryHandler;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Report the failed token refresh to the original handler
                retryHandler.responseHandler.onFailure(statusCode, headers, errorResponse, e);
            }

            /**
             * The body is decoded as UTF-8 and stored, which sets the shared client's
             * Authorization header before the replay. The replay gets a new AuthRetryHandler, so
             * another expired-token 401 would trigger another refresh.
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // save token
                    retryHandler.apiClient.storeToken(new String(responseBody, "UTF-8"));

                    // retry original request
                    retryHandler.apiClient.dispatchRequest(retryHandler.method, retryHandler.path, retryHandler.body, retryHandler.apiClient.createRetryHandler(retryHandler.method, retryHandler.path, retryHandler.body, retryHandler.responseHandler));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            // Exceptions thrown by the caller's onSuccess are printed and not rethrown.
            try {
                responseHandler.onSuccess(statusCode, headers, response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
