/*
 * Listener base whose start and failure callbacks do nothing unless a subclass overrides them.
 */
package ir.tapsell.plus.waterfall;

abstract class BaseWaterfallListener {

    void onStart() {
    }

    void onFailure(String message) {
    }

}
