package com.pelvirio.Solreto.auth.verificationActivity.listener;

/**
 * Listener notified with the sender and body of a received message.
 */
public interface MessageListener {
    /**
     * Called with the message body and the sender.
     */
    void messageReceived(String body, String from);
}
