/*
 * Stand-in for lib.net.http.RequestParam: one request parameter. Without a content type it is a
 * plain form field; with one it is sent as a multipart part of that type.
 */
package lib.net.http;

public class RequestParam {

    private final String contentType;
    private final String value;

    public RequestParam(String contentType, String value) {
        this.contentType = contentType;
        this.value = value;
    }

    public String getContentType() {
        return contentType;
    }

    public String getValue() {
        return value;
    }
}
