/*
 * Stand-in for lib.net.http.HttpRequest: an HTTP request and, once sent, its outcome.
 */
package lib.net.http;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    public enum Method {
        GET,
        POST
    }

    public final String url;
    public final Map<String, RequestParam> params;
    public final Method method;

    /**
     * The headers sent with the request. When the response arrives its headers are put into the
     * same map, so afterwards a name the server sent (such as "sign") holds the server's value.
     */
    public HashMap<String, String> headers;

    /** Whether the caller signed the request (its "sign" header). */
    public boolean signed;

    /** The response's HTTP status code; 0 until a response arrives. */
    public int statusCode;

    /** Why the call failed, for the FAILED state; null otherwise. */
    public String failure;

    /** The failure as an exception; its cause is the I/O error when there was one. */
    public Exception error;

    private OutputStream outputStream;

    /**
     * params may be null. For GET they go in the query string, for POST in the body.
     */
    public HttpRequest(String url, Map<String, RequestParam> params, Method method) {
        this.url = url;
        this.params = params;
        this.method = method;
    }

    /** Where the response body is written; without one the body is discarded. */
    public void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }
}
