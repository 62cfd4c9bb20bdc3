package com.pelvirio.Solreto.data.remote.api;

/**
 * Points the hosts the app names (music-service.example, api-host.example, cdn.example, ...) at
 * another server when the system property "solreto.server" holds its base URL, for example
 * "http://127.0.0.1:8123". The original host then becomes the first path segment, so
 * "https://cdn.example/images/a.jpg" becomes "http://127.0.0.1:8123/cdn.example/images/a.jpg".
 * Without the property, or for other hosts, URLs are returned unchanged.
 */
public final class ServerHost {

    public static final String PROPERTY = "solreto.server";

    private ServerHost() {
    }

    public static String resolve(String url) {
        // The property is read on every call, so setting or clearing it takes effect at once.
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int start = scheme + 3;
        int end = start;
        // The host ends at the first '/', '?' or '#', or at the end of the string.
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        String host = url.substring(start, end);
        // user info and port are not part of the host name
        host = host.substring(host.lastIndexOf('@') + 1);
        if (host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        if (!host.endsWith(".example")) {
            return url;
        }
        String rest = url.substring(end);
        // A query right after the host still gets a slash: "?q=1" becomes "/?q=1".
        if (!rest.startsWith("/")) {
            rest = "/" + rest;
        }
        // Drops one trailing slash so no "//" appears between the server and the host.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + host + rest;
    }
}
