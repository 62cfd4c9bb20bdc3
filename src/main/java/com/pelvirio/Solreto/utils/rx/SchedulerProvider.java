package com.pelvirio.Solreto.utils.rx;

import io.reactivex.Scheduler;

/**
 * Callers pick io, main-thread or computation work by role, without naming concrete schedulers.
 */
public interface SchedulerProvider {

    Scheduler io();

    Scheduler mainThread();

    /** The main-thread scheduler under the name presenters use. */
    default Scheduler ui() {
        return mainThread();
    }

    Scheduler computation();
}
