package com.pelvirio.Solreto.utils.f;

import f.b.t;

/**
 * Callers pick io, main-thread or computation work by role, without naming concrete schedulers.
 */
public interface SchedulerProvider {

    t io();

    t mainThread();

    t computation();
}
