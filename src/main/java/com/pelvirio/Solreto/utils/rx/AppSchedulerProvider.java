package com.pelvirio.Solreto.utils.rx;

import io.reactivex.Scheduler;

/**
 * Each call delegates straight to the library's scheduler accessors; no scheduler is held in a
 * field.
 */
public class AppSchedulerProvider implements SchedulerProvider {

    @Override
    public Scheduler io() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    @Override
    public Scheduler mainThread() {
        return io.reactivex.android.schedulers.AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler computation() {
        return io.reactivex.schedulers.Schedulers.computation();
    }

}
