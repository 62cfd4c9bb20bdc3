/*
 * Holds one lazily created, process-wide PublishSubject of Integer events. publish pushes a value
 * to whoever has subscribed through getObservable at that moment, and later subscribers never
 * receive earlier values.
 */
package com.pelvirio.Solreto.mainActivity.comments;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class CommentEventBus { // Singleton
    private static CommentEventBus instance = null;
    private PublishSubject<Integer> subject;

    private CommentEventBus() {
        subject = PublishSubject.create();
    }

    public static synchronized CommentEventBus getInstance() {
        if (instance == null) {
            instance = new CommentEventBus();
        }

        return instance;
    }

    public void publish(Integer data) {
        subject.onNext(data);
    }

    public Observable<Integer> getObservable() {
        return subject;
    }
}
