/*
 * Stand-in for lib.net.http.HttpState: the states an HTTP call reports to its HttpCallback.
 */
package lib.net.http;

public enum HttpState {
    STARTED,
    COMPLETED,
    FAILED
}
