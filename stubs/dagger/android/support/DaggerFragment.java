// Stand-in for dagger-android-support's DaggerFragment, on AndroidX.
package dagger.android.support;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

/** An AndroidX fragment that injects itself in onAttach and injects its child fragments. */
public abstract class DaggerFragment extends Fragment implements HasSupportFragmentInjector {

  /** Set by DaggerFragment_MembersInjector. */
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
