package com.pelvirio.Solreto.mainActivity.comments;

import f.b.g0.b_2;
import f.b.o;

/**
 * One instance per process, created on first use; publish passes integers to everyone observing
 * it.
 */
public class CommentEventBus { // Singleton
    private static CommentEventBus instance = null;
    private b_2<Integer> subject;

    private CommentEventBus() {
        subject = b_2.P();
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized CommentEventBus getInstance() {
        if (instance == null) {
            instance = new CommentEventBus();
        }

        return instance;
    }

    public void publish(Integer data) {
        subject.d(data);
    }

    public o<Integer> getObservable() {
        return subject;
    }
}
