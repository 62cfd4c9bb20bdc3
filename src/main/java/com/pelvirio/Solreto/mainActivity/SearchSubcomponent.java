package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.search.SearchFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects SearchFragment.
 */
public interface SearchSubcomponent extends AndroidInjector<SearchFragment> {
  abstract class Builder extends AndroidInjector.Builder<SearchFragment> {}
}
