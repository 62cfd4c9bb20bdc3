package net.melsafen.amaroidsdk.remote;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.melsafen.amaroidsdk.dto.SonSession;
import net.melsafen.amaroidsdk.dto.SonSuccess;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Talks to the tracker server: each call POSTs its arguments as one JSON object and reads the JSON
 * answer. Calls block, so AmaroidTracker makes them on its executor thread.
 */
public class AmaroidClient {

    /**
     * The charset rides in the Content-Type header, and the JSON string is encoded as UTF-8.
     */
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static AmaroidClient instance;

    /**
     * Exceeding either limit makes execute() throw an IOException out of post.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Gson gson = new Gson();
    /**
     * Paths are appended as they are, so this must end with "/": host + "session" gives
     * ".../session".
     */
    private String host = "https://tracker.market.example/";

    /**
     * Synchronized so concurrent first calls share one client and one connection pool.
     */
    public static synchronized AmaroidClient getInstance() {
        if (instance == null) instance = new AmaroidClient();
        return instance;
    }

    /**
     * Points the client at another tracker server; baseUrl ends with "/".
     */
    public void setHost(String baseUrl) {
        // A plain field: set it before calls start, because a request already running on another
        // thread may still see the old host.
        this.host = baseUrl;
    }

    public SonSession getSession(String packageName, String versionName, int versionCode,
                                 String tagFirst, String tagSecond, String tagThird,
                                 String brand, String model, String buildId, String osVersion, int apiLevel,
                                 String screenSize, int densityDpi, Long featureHash, long abiHash,
                                 String androidId, String advertisingId, String amaroidId, Long preSessionId) throws IOException {
        // Insertion order is kept in the JSON. Gson's default drops entries whose value is null,
        // so a missing tag or id is not sent at all.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("packageName", packageName);
        body.put("versionName", versionName);
        body.put("versionCode", versionCode);
        body.put("tagFirst", tagFirst);
        body.put("tagSecond", tagSecond);
        body.put("tagThird", tagThird);
        body.put("brand", brand);
        body.put("model", model);
        body.put("buildId", buildId);
        body.put("osVersion", osVersion);
        body.put("apiLevel", apiLevel);
        body.put("screenSize", screenSize);
        body.put("densityDpi", densityDpi);
        body.put("featureHash", featureHash);
        // abiHash is a primitive and is always sent. featureHash is boxed and vanishes from the
        // body when null.
        body.put("abiHash", abiHash);
        body.put("androidId", androidId);
        body.put("advertisingId", advertisingId);
        body.put("amaroidId", amaroidId);
        body.put("preSessionId", preSessionId);
        // On failure this is a SonSession whose only field set is errorCode, and getId() returns
        // null.
        return post("session", body, SonSession.class);
    }

    public SonSuccess submitEventPageView(Long sessionId, String pageName, String amaroidId) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sessionId", sessionId);
        body.put("pageName", pageName);
        body.put("amaroidId", amaroidId);
        return post("event/pageView", body, SonSuccess.class);
    }

    public SonSuccess submitEventException(Long sessionId, String stackTrace, Integer hash, String amaroidId) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sessionId", sessionId);
        body.put("stackTrace", stackTrace);
        body.put("hash", hash);
        body.put("amaroidId", amaroidId);
        return post("event/exception", body, SonSuccess.class);
    }

    public SonSuccess submitEvent(Long sessionId, String key, Long value, String category, String extra, String amaroidId) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sessionId", sessionId);
        body.put("key", key);
        body.put("value", value);
        body.put("category", category);
        body.put("extra", extra);
        body.put("amaroidId", amaroidId);
        return post("event", body, SonSuccess.class);
    }

    public SonSuccess submitPush(Long sessionId, Long pushId, String title, String text, String image, String amaroidId) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("sessionId", sessionId);
        body.put("pushId", pushId);
        body.put("title", title);
        body.put("text", text);
        body.put("image", image);
        body.put("amaroidId", amaroidId);
        return post("event/push", body, SonSuccess.class);
    }

    /**
     * A non-2xx answer becomes a response whose error code is the HTTP status; a failed
     * connection throws.
     */
    private <T extends SonSuccess> T post(String path, Map<String, Object> body, Class<T> resClass) throws IOException {
        Request request = new Request.Builder()
                .url(host + path)
                .post(RequestBody.create(JSON, gson.toJson(body)))
                .build();
        // try-with-resources closes the response, which returns its connection to the pool even
        // when parsing throws.
        try (Response response = httpClient.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // string() reads the whole body into memory and can be called only once per response.
            String json = responseBody != null ? responseBody.string() : "";
            // A 2xx answer with an empty body, or the body "null", leaves result null and falls
            // through to code 99. Malformed JSON throws Gson's unchecked JsonSyntaxException,
            // which is not an IOException.
            T result = response.isSuccessful() && !json.isEmpty() ? gson.fromJson(json, resClass) : null;
            if (result == null) {
                try {
                    // Needs an accessible no-argument constructor. SonSuccess and SonSession have
                    // the implicit one.
                    result = resClass.newInstance();
                } catch (Exception e) {
                    throw new IOException(e);
                }
                // 99 marks a 2xx answer without a usable body. Otherwise the HTTP status itself is
                // used, for example 500 or 404.
                result.setErrorCode(response.isSuccessful() ? 99 : response.code());
            }
            return result;
        }
    }
}
