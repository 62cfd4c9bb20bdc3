/*
 * Contract for the player screen that PlayerPresenter drives: time and seek progress, media
 * metadata and playback state, play, repeat and shuffle controls, the queue and track dialogs.
 * Through LoadingView it is typed to PlayerPresenter, the counterpart of
 * BasePresenter2<PlayerView2>.
 */
package com.pelvirio.Solreto.mainActivity;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.pelvirio.Solreto.LoadingView;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;

import java.util.ArrayList;

public interface PlayerView2 extends LoadingView<PlayerPresenter> {

	void updateCurrentTimeView(int progress);

	void updateMediaDescription(MediaMetadataCompat track);

	void updatePlayerLayout();

	void showLoadingProgress(boolean show);

	boolean playerLayoutExpandedState();

	void collapsePanelState();

	void hidePanelState();

	boolean isNetworkAvailable();

	void setupQueueRecyclerView();

	void updatePlayingUiState(boolean playing);

	void updateUserImage();

	void updateFabricUserInfo();

	void updateRepeatButtonColor(boolean isRepeat);

	void showRepeatOneLabel(boolean repeatOneEnabled);

	void updateShuffleButtonColor(boolean shuffle);

	void updateMusicSeekBar(long position);

	void showAddToPlayListDialog(ArrayList<NVKTrack> selectedTracks);

	void showTrackExtraDialog(NVKTrack selectedTrack);

	void shareTrack(NVKTrack selectedTrack);

	void showQueue(boolean segmentControl, boolean animate);

	/**
	 * Receives the media session PlaybackStateCompat object itself rather than values taken from
	 * it.
	 */
	void updateLastPlaybackState(PlaybackStateCompat lastPlaybackState);
}
