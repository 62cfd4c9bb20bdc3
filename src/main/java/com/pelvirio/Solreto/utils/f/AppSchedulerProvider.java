package com.pelvirio.Solreto.utils.f;

import f.b.t;

/**
 * Each call delegates straight to the library's scheduler accessors; no scheduler is held in a
 * field.
 */
public class AppSchedulerProvider implements SchedulerProvider {

    @Override
    public t io() {
        return f.b.f0.a_2.a();
    }

    @Override
    public t mainThread() {
        return f.b.z.b.a_2.a();
    }

    @Override
    public t computation() {
        return f.b.f0.a_2.b();
    }

}
