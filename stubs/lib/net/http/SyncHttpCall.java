/*
 * Stand-in for lib.net.http.SyncHttpCall: sends an HttpRequest on the calling thread with OkHttp.
 */
package lib.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SyncHttpCall implements HttpCall {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private final HttpRequest request;
    private final HttpCallback callback;

    public SyncHttpCall(HttpRequest request, HttpCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void execute() throws IOException {
        notifyState(HttpState.STARTED);
        Response response;
        try {
            response = CLIENT.newCall(buildRequest()).execute();
        } catch (IOException e) {
            fail(e.toString(), new IOException("request to " + request.url + " failed", e));
            throw (IOException) request.error;
        }
        try {
            request.statusCode = response.code();
            if (request.headers == null) {
                request.headers = new java.util.HashMap<>();
            }
            for (String name : response.headers().names()) {
                request.headers.put(name, response.header(name));
            }
            if (!response.isSuccessful()) {
                fail("HTTP " + response.code(), new IOException("HTTP " + response.code() + " from " + request.url));
                throw (IOException) request.error;
            }
            ResponseBody body = response.body();
            OutputStream out = request.getOutputStream();
            if (body != null && out != null) {
                try (InputStream in = body.byteStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    fail(e.toString(), new IOException("reading the response of " + request.url + " failed", e));
                    throw (IOException) request.error;
                }
            }
        } finally {
            response.close();
        }
        notifyState(HttpState.COMPLETED);
    }

    private Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                if (header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        if (request.method == HttpRequest.Method.GET) {
            HttpUrl.Builder url = HttpUrl.get(request.url).newBuilder();
            if (request.params != null) {
                for (Map.Entry<String, RequestParam> param : request.params.entrySet()) {
                    url.addQueryParameter(param.getKey(), param.getValue().getValue());
                }
            }
            return builder.url(url.build()).get().build();
        }
        return builder.url(request.url).post(buildBody()).build();
    }

    private RequestBody buildBody() {
        boolean multipart = false;
        if (request.params != null) {
            for (RequestParam param : request.params.values()) {
                multipart |= param.getContentType() != null;
            }
        }
        if (multipart) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, RequestParam> param : request.params.entrySet()) {
                String type = param.getValue().getContentType();
                String value = param.getValue().getValue() != null ? param.getValue().getValue() : "";
                if (type != null) {
                    body.addFormDataPart(param.getKey(), null, RequestBody.create(MediaType.get(type), value));
                } else {
                    body.addFormDataPart(param.getKey(), value);
                }
            }
            return body.build();
        }
        FormBody.Builder body = new FormBody.Builder();
        if (request.params != null) {
            for (Map.Entry<String, RequestParam> param : request.params.entrySet()) {
                body.add(param.getKey(), param.getValue().getValue() != null ? param.getValue().getValue() : "");
            }
        }
        return body.build();
    }

    private void fail(String failure, IOException error) {
        request.failure = failure;
        request.error = error;
        notifyState(HttpState.FAILED);
    }

    private void notifyState(HttpState state) {
        if (callback != null) {
            callback.onStateChanged(request, state);
        }
    }
}
