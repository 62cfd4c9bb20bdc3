package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.users.UserProfileFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger Android subcomponent that injects UserProfileFragment; Dagger implements the nested
 * abstract Builder to create it.
 */
public interface UserProfileFragmentSubcomponent extends AndroidInjector<UserProfileFragment> {
    abstract class Builder extends AndroidInjector.Builder<UserProfileFragment> {
    }
}
