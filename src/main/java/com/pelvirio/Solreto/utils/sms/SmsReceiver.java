package com.pelvirio.Solreto.utils.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.pelvirio.Solreto.auth.verificationActivity.listener.MessageListener;

/**
 * Receives SMS_RECEIVED broadcasts and hands each message's body and sender address to the
 * listener set on it. Parts of a multi-part message from one sender are joined before delivery.
 */
public class SmsReceiver extends BroadcastReceiver {
    private MessageListener listener;

    /**
     * setListener and setMessageListener do the same thing; either one replaces the previous
     * listener.
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a listener the broadcast is dropped, not kept for later.
        if (listener == null || intent == null
                || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null || messages.length == 0) {
            return;
        }
        // The address of the first non-null part is used as the sender for the whole message.
        String sender = null;
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            if (message == null) {
                continue;
            }
            if (sender == null) {
                sender = message.getDisplayOriginatingAddress();
            }
            // Parts are joined in array order with no separator.
            body.append(message.getDisplayMessageBody());
        }
        // Nothing is delivered when every part was null.
        if (sender != null) {
            listener.messageReceived(body.toString(), sender);
        }
    }
}
