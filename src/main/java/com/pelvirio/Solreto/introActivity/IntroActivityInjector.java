/*
 * Assigns the given presenter directly to the activity's package-visible presenter field.
 */
package com.pelvirio.Solreto.introActivity;

public final class IntroActivityInjector {

    public static void injectPresenter(IntroActivity activity, IntroPresenter presenter) {
        activity.presenter = presenter;
    }

}
