/*
 * Assigns a UserRepository into a SettingsFragment's repository field from outside the fragment,
 * through one static method.
 */
package com.pelvirio.Solreto.mainActivity.settings;

import com.pelvirio.Solreto.repository.UserRepository;

public final class SettingsFragmentInjector
{
    public static void injectRepository(SettingsFragment fragment, UserRepository repository)
    {

        fragment.repository = repository;
    }
}
