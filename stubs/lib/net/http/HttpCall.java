/*
 * Stand-in for lib.net.http.HttpCall: an HTTP request ready to be sent.
 */
package lib.net.http;

import java.io.IOException;

public interface HttpCall {

    /**
     * Sends the request and writes the response body to the request's output stream.
     *
     * @throws IOException when the request fails or the server answers with a non-2xx status
     */
    void execute() throws IOException;
}
