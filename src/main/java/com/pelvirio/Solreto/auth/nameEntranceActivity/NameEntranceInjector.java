package com.pelvirio.Solreto.auth.nameEntranceActivity;

public final class NameEntranceInjector {
    /**
     * Sets the field directly, which is why presenter must not be private.
     */
    public static void injectPresenter(NameEntranceActivity instance, NameEntrancePresenter presenter) {
        // This works only because the class shares the activity's package.
        instance.presenter = presenter;
    }
}
