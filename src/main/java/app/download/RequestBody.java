/*
 * Holds the JSON request text as an optional header string and a body string, which
 * JsonHttpDownloader writes one after the other.
 */
package app.download;

public class RequestBody {

    public String header;
    public String body;

    public RequestBody(String header, String body) {
        this.header = header;
        this.body = body;
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }
}
