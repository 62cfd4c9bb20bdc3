// Stand-in for the generated DaggerAppCompatDialogFragment_MembersInjector of dagger-android-support.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/** Sets the child fragment injector of a DaggerAppCompatDialogFragment. */
public final class DaggerAppCompatDialogFragment_MembersInjector {

  /**
   * Unlike Dagger's generated class, not a MembersInjector.
   */
  private DaggerAppCompatDialogFragment_MembersInjector() {
  }

  public static void injectChildFragmentInjector(
      DaggerAppCompatDialogFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }
}
