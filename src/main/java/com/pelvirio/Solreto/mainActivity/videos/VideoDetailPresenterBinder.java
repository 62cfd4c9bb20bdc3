/*
 * Sets a VideoDetailFragment's presenter field to the given presenter.
 */
package com.pelvirio.Solreto.mainActivity.videos;

public final class VideoDetailPresenterBinder {
	public static void injectPresenter(VideoDetailFragment receiver, VideoDetailPresenterContract<VideoDetailView> from) {
		receiver.presenter = from;
	}
}
