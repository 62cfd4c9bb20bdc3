/*
 * Sends a JSON POST over HttpURLConnection and hands the response body to the download loop as its
 * input stream. postRequest sets up the connection from the request's fields, writes the
 * RequestBody, reads the status and headers, and records content length and encoding on the
 * request for run to check. A non-200 status gives a null stream plus the response code and error
 * text on the request. Any exception is stored as errorMessage and rethrown, so run reports
 * FAILED.
 */
package app.download;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class JsonHttpDownloader extends HttpDownloader {

    public JsonHttpDownloader(DownloadRequest request, DownloadListener listener) {
        super(request, listener);
    }

    @Override
    protected InputStream openStream(DownloadRequest request) {
        // Only whole-body POST downloads are supported; a resume offset or the GET method throws,
        // which run reports as FAILED.
        if (request.startOffset != -1)
            throw new RuntimeException("Not Implemented");
        if (DownloadRequest.HttpMethod.GET.equals(request.method))
            throw new RuntimeException("Not Implemented");
        return postRequest(request);

    }

    protected InputStream postRequest(DownloadRequest request) {
        try {
            final URL url = new URL(request.url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A custom TLS socket factory is applied only to https URLs and only when the request
            // supplies one.
            if ("https".equals(url.getProtocol()) && request.sslSocketFactory != null)
                ((HttpsURLConnection) conn).setSSLSocketFactory(request.sslSocketFactory);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("POST");
            // Gzip is offered only when acceptGzip is set; deflate is always offered.
            conn.setRequestProperty("Accept-Encoding",
                    (request.acceptGzip ? "gzip, deflate" : "deflate"));

            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            if (keepAlive)
                conn.setRequestProperty("Connection", "Keep-Alive");
            else
                conn.setRequestProperty("Connection", "close");
            conn.setRequestProperty("User-Agent",
                    "Acme/Mobile FW");
            // Any entries already in request.responseHeaders are sent as request properties;
            // readHeaders below then replaces that map with this response's headers.
            if (request.responseHeaders != null)
                for (String k : request.responseHeaders.keySet()) {
                    conn.setRequestProperty(k, request.responseHeaders.get(k));
                }

            // The body is a RequestBody stored under the key param. Its optional header text is
            // written before the body, both as UTF-8. Any other type under that key causes a
            // ClassCastException, which the catch below wraps.
            if (request.params != null) {
                RequestBody body = (RequestBody) request.params.get("param");
                if (body != null) {
                    conn.setDoOutput(true);
                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                    if (body.getHeader() != null) wr.write(body.getHeader());
                    wr.write(body.getBody());
                    wr.flush();
                }
            }

            // Connect to the resource
            int statusCode = conn.getResponseCode();
            // getResponseCode above sends the request and waits for the response. Headers are read
            // for every status, so expectedCrc and responseHeaders are set even on errors.
            readHeaders(conn);
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // getContentLength returns -1 when the length is unknown, which run treats as
                // completed without a length check.
                long streamSize = conn.getContentLength();
                request.contentLength = streamSize;
                if ("gzip".equals(conn.getContentEncoding()))
                    return new GZIPInputStream(conn.getInputStream());
                else {
                    // acceptGzip is cleared for an uncompressed response so that run compares byte
                    // counts with contentLength.
                    request.acceptGzip = false;
                    return conn.getInputStream();
                }
            } else {
                // A null error stream makes readAll throw; the empty catch absorbs that and leaves
                // errorMessage unset.
                request.responseCode = statusCode;
                try {
                    request.errorMessage = readAll(conn.getErrorStream());
                } catch (Exception ignore) {
                }
                return null;
            }
        } catch (Exception e) {
            // The exception text is kept on the request before it is rethrown unchecked.
            request.errorMessage = "" + e;
            throw new RuntimeException(e);
        }

    }

    @Override
    protected void onCancel() {
    }

}
