/*
 * Dagger Android subcomponent injecting the same-package SlidingMenuFragment, built through its
 * nested Builder.
 */
package com.pelvirio.Solreto.mainActivity;

import dagger.android.AndroidInjector;

public interface SlidingMenuFragmentSubcomponent extends AndroidInjector<SlidingMenuFragment> {
    abstract class Builder extends AndroidInjector.Builder<SlidingMenuFragment> {
    }
}
