/*
 * Declares the injector for MyLocalMusicFragment, with a nested Builder subclassing
 * AndroidInjector.Builder for that fragment type.
 */
package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.localMusic.MyLocalMusicFragment;

import dagger.android.AndroidInjector;

public interface MyLocalMusicSubcomponent extends AndroidInjector<MyLocalMusicFragment> {
  abstract class Builder extends AndroidInjector.Builder<MyLocalMusicFragment> {}
}
