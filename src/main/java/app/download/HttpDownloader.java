/*
 * Adds HttpURLConnection handling to the download loop: closeConnection disconnects a stored
 * connection, and readHeaders copies response headers onto the request.
 */
package app.download;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HttpDownloader extends AbstractDownloader {

    /**
     * Static, so one setting applies to every instance; JsonHttpDownloader reads it to choose the
     * Connection header.
     */
    protected static boolean keepAlive;

    protected HttpURLConnection connection;

    public HttpDownloader(DownloadRequest wrapper, DownloadListener listener) {

        super(wrapper, listener);
    }

    @Override
    protected void closeConnection() {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * download-crc must be a decimal long, otherwise Long.parseLong throws NumberFormatException.
     * Header names are lower-cased and only the first value of each is kept. The null key, which
     * HttpURLConnection uses for the status line, is skipped.
     */
    protected void readHeaders(HttpURLConnection connection) {
        // stores the expected crc, if present
        final String crc = connection.getHeaderField("download-crc");
        if (crc != null && crc.length() > 0) {
            request.expectedCrc = Long.parseLong(crc);
        }
        Map<String, String> headers = new HashMap<String, String>();
        Map<String, List<String>> m = connection.getHeaderFields();
        for (String k : m.keySet())
            if (k != null)
                headers.put(k.toLowerCase(), m.get(k).get(0));
        request.responseHeaders = headers;

    }

}
