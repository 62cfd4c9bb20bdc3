/*
 * Static setters that store dependencies in a MainActivity's fields, one field per method and with
 * no checks, so a null argument is stored as is. The archive fragment is held as a dagger.Lazy and
 * is created only on its first get(); the other three are stored directly.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.archive.MyArchiveFragment;
import com.pelvirio.Solreto.mainActivity.home.HomeFragment;

import dagger.Lazy;

public final class MainActivityFieldSetters {

    public static void setMyArchiveFragment(MainActivity instance, Lazy<MyArchiveFragment> myArchiveFragment) {
        instance.myArchiveFragment = myArchiveFragment;
    }

    public static void setHomeFragment(MainActivity instance, HomeFragment homeFragment) {
        instance.homeFragment = homeFragment;
    }

    public static void setSlidingMenuFragment(MainActivity instance, SlidingMenuFragment slidingMenuFragment) {
        instance.slidingMenuFragment = slidingMenuFragment;
    }

    public static void setPresenter(MainActivity instance, PlayerPresenter presenter) {
        instance.presenter = presenter;
    }
}
