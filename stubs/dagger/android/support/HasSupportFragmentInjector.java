// Stand-in for dagger-android-support's HasSupportFragmentInjector, on AndroidX fragments.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/** A host (fragment, activity or application) that can inject AndroidX fragments attached to it. */
public interface HasSupportFragmentInjector {

  /** Returns the injector for AndroidX fragments hosted here. */
  AndroidInjector<Fragment> supportFragmentInjector();
}
