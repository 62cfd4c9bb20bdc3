/*
 * Fans player events out to listeners: publish pushes each event into a PublishSubject that events
 * exposes, so a subscriber receives only events published after it subscribes.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.utils.Player.PlayerEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class PlayerEventRelay {
    private PublishSubject<PlayerEvent> relaySubject;

    public PlayerEventRelay() {
        this.relaySubject = PublishSubject.create();
    }

    public void publish(final PlayerEvent event) {
        this.relaySubject.onNext(event);
    }

    public Observable<PlayerEvent> events() {
        return this.relaySubject;
    }
}
