package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.utils.Player.PlayerEvent;

import f.b.g0.b_2;
import f.b.o;

/**
 * Hot relay of player events. Subscribers receive only events published after they subscribe.
 */
public class PlayerEventRelay {
    private b_2<PlayerEvent> relaySubject;

    public PlayerEventRelay() {
        this.relaySubject = b_2.P();
    }

    public void publish(final PlayerEvent event) {
        this.relaySubject.d(event);
    }

    public o<PlayerEvent> events() {
        return this.relaySubject;
    }
}
