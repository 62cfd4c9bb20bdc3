/*
 * Stand-in for lib.net.http.HttpCallback: told of each state an HTTP call enters.
 */
package lib.net.http;

public interface HttpCallback {

    void onStateChanged(HttpRequest request, HttpState state);
}
