/*
 * Holds the image view and two text views of one queue page.
 */
package com.pelvirio.Solreto.mainActivity.queueViewPagerAdapter.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class QueueItemHolder {
	public TextView	title;
	public TextView	artist;

	public ImageView image;

}
