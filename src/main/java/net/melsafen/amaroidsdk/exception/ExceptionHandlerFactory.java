package net.melsafen.amaroidsdk.exception;

import android.app.Application;

import net.melsafen.amaroidsdk.AmaroidTracker;

/**
 * Makes the uncaught exception handler that reports a crash to the tracker and then hands it on
 * to the handler that was installed before.
 */
public class ExceptionHandlerFactory {

    public static Thread.UncaughtExceptionHandler create(final Application application) {
        // Read once, at creation. Calling create again after installing the result would chain
        // onto the first tracking handler and report every crash twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Any failure while reporting is swallowed, so the earlier handler still gets the
                // crash.
                try {
                    AmaroidTracker.getInstance().trackException(application, throwable);
                } catch (Throwable ignored) {
                }
                // Without an earlier handler, nothing else sees the exception.
                if (previous != null) previous.uncaughtException(thread, throwable);
            }
        };
    }
}
