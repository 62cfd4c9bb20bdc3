// Stand-in for the generated DaggerFragment_MembersInjector of dagger-android-support.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/** Sets the child fragment injector of a DaggerFragment. */
public final class DaggerFragment_MembersInjector {

  /**
   * Unlike Dagger's generated class, not a MembersInjector.
   */
  private DaggerFragment_MembersInjector() {
  }

  public static void injectChildFragmentInjector(
      DaggerFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
