/*
 * Declares the injector for GenericListFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.generics.GenericListFragment;

import dagger.android.AndroidInjector;

public interface GenericListSubcomponent extends AndroidInjector<GenericListFragment> {
  abstract class Builder extends AndroidInjector.Builder<GenericListFragment> {}
}
