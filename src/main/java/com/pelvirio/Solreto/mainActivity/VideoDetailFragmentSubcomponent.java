package com.pelvirio.Solreto.mainActivity;

import com.pelvirio.Solreto.mainActivity.videos.VideoDetailFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects members into VideoDetailFragment.
 */
@Subcomponent
public interface VideoDetailFragmentSubcomponent extends AndroidInjector<VideoDetailFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<VideoDetailFragment> {

    }
}
