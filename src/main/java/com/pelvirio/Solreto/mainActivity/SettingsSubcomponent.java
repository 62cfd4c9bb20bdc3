package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.settings.SettingsFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects SettingsFragment.
 */
public interface SettingsSubcomponent extends AndroidInjector<SettingsFragment> {
  abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {}
}
