// Stand-in for the generated DaggerAppCompatActivity_MembersInjector of dagger-android-support.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/** Sets the fragment injectors of a DaggerAppCompatActivity. */
public final class DaggerAppCompatActivity_MembersInjector {

  /**
   * Unlike Dagger's generated class, this does not implement MembersInjector.
   */
  private DaggerAppCompatActivity_MembersInjector() {
  }

  public static void injectSupportFragmentInjector(
      DaggerAppCompatActivity instance, DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void injectFrameworkFragmentInjector(
      DaggerAppCompatActivity instance,
      DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector) {
    instance.frameworkFragmentInjector = frameworkFragmentInjector;
  }
}
