// Stand-in for dagger-android-support's DaggerAppCompatDialogFragment, on AndroidX.
package dagger.android.support;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

/** An AppCompatDialogFragment that injects itself in onAttach and injects its child fragments. */
public abstract class DaggerAppCompatDialogFragment extends AppCompatDialogFragment
    implements HasSupportFragmentInjector {

  /** Set by DaggerAppCompatDialogFragment_MembersInjector. */
  DispatchingAndroidInjector<Fragment> childFragmentInjector;

  @Override
  public void onAttach(Context context) {
    AndroidSupportInjection.inject(this);
    super.onAttach(context);
  }

  @Override
  public AndroidInjector<Fragment> supportFragmentInjector() {
    return childFragmentInjector;
  }
}
