package com.pelvirio.Solreto.auth.verificationActivity.listener;

/**
 * Listener notified with the sender and body of a received message.
 */
public interface MessageListener {
    /**
     * Called with the sender and the message body.
     */
    void messageReceived(String from, String body);
}
