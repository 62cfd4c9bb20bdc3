/*
 * Mutable description of one download, which the downloaders both read and fill in. The caller
 * sets the URL, parameters, method, output and an optional file or TLS socket factory. The
 * downloader writes back the content length, response headers, response code and errors.
 */
package app.download;

import java.io.File;
import java.io.OutputStream;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class DownloadRequest {

    public String url;
    public Map<String, Object> params;
    public boolean acceptGzip;
    public Map<String, String> responseHeaders;
    public File file;
    public OutputStream outputStream;
    /**
     * -1 means start from the beginning; JsonHttpDownloader rejects any other value.
     */
    public long startOffset = -1;
    public long contentLength;
    /**
     * 0 turns the CRC check off; HttpDownloader.readHeaders sets it from the download-crc header.
     */
    public long expectedCrc;
    public int responseCode;
    public String errorMessage;
    public Throwable error;
    public HttpMethod method = HttpMethod.POST;
    public SSLSocketFactory sslSocketFactory;

    public enum HttpMethod {
        POST, GET
    }

    public DownloadRequest(String url, Map<String, Object> params,
                           HttpMethod method) {
        super();
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * Two requests are equal when url, params and method are equal. A null url, params or method
     * on the other request throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadRequest) {
            DownloadRequest request = (DownloadRequest) o;
            return request.url.equals(this.url)
                    && request.params.equals(this.params)
                    && request.method.equals(this.method);
        }
        return false;
    }

}
