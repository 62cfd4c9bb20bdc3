package com.pelvirio.Solreto.injection;

import com.pelvirio.Solreto.auth.nameEntranceActivity.NameEntranceActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects NameEntranceActivity.
 */
public interface NameEntranceActivitySubcomponent extends AndroidInjector<NameEntranceActivity> {
  /**
   * Dagger uses this builder to create the subcomponent for each NameEntranceActivity it injects.
   */
  abstract class Builder extends AndroidInjector.Builder<NameEntranceActivity> {}
}
