// Stand-in for dagger-android-support's DaggerAppCompatActivity, on AndroidX.
package dagger.android.support;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasFragmentInjector;

/**
 * An AppCompatActivity that injects itself in onCreate and injects the fragments attached to it
 * (AndroidX and framework ones) through the injectors set by its component.
 */
public abstract class DaggerAppCompatActivity extends AppCompatActivity
    implements HasFragmentInjector, HasSupportFragmentInjector {

  /** Set by DaggerAppCompatActivity_MembersInjector. */
  DispatchingAndroidInjector<Fragment> supportFragmentInjector;

  /** Set by DaggerAppCompatActivity_MembersInjector. */
  DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector;

  /** Injection runs before super.onCreate, so fragments restored there find their injectors. */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  public AndroidInjector<Fragment> supportFragmentInjector() {
    return supportFragmentInjector;
  }

  @Override
  public AndroidInjector<android.app.Fragment> fragmentInjector() {
    return frameworkFragmentInjector;
  }
}
