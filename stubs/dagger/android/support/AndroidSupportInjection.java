// Stand-in for dagger-android-support's AndroidSupportInjection, on AndroidX fragments.
package dagger.android.support;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/** Injects an AndroidX fragment through the nearest host that implements HasSupportFragmentInjector. */
public final class AndroidSupportInjection {

  private AndroidSupportInjection() {
  }

  /**
   * Looks for the injector in the parent fragments (innermost first), then in the hosting
   * activity, then in the application, and injects the fragment with the first one found.
   *
   * @throws IllegalArgumentException when no host provides an injector
   */
  public static void inject(Fragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("fragment");
    }
    HasSupportFragmentInjector host = findHost(fragment);
    AndroidInjector<Fragment> injector = host.supportFragmentInjector();
    if (injector == null) {
      throw new NullPointerException(host.getClass().getName() + ".supportFragmentInjector() returned null");
    }
    injector.inject(fragment);
  }

  private static HasSupportFragmentInjector findHost(Fragment fragment) {
    for (Fragment parent = fragment.getParentFragment(); parent != null; parent = parent.getParentFragment()) {
      if (parent instanceof HasSupportFragmentInjector) {
        return (HasSupportFragmentInjector) parent;
      }
    }
    Activity activity = fragment.getActivity();
    if (activity instanceof HasSupportFragmentInjector) {
      return (HasSupportFragmentInjector) activity;
    }
    if (activity != null) {
      Application application = activity.getApplication();
      if (application instanceof HasSupportFragmentInjector) {
        return (HasSupportFragmentInjector) application;
      }
    }
    throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getName());
  }
}
