/*
 * Supplies ViewPager pages for a playback queue in one of two modes, each page showing an image, a
 * title and an artist line. In track mode each entry of mJsonArray gets its own page. After
 * updateDataForAd the adapter shows a single page built from mAd, and tapping it opens the ad's
 * link. getCount and instantiateItem both read the isAd flag, so it must be set before
 * notifyDataSetChanged rebuilds the pages. updateData clears the flag and returns the adapter to
 * track mode.
 */
package com.pelvirio.Solreto.mainActivity.queueViewPagerAdapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.pelvirio.Solreto.R;
import com.pelvirio.Solreto.data.model.Entities.NVKAd;
import com.pelvirio.Solreto.data.model.Entities.NVKTrack;
import com.pelvirio.Solreto.mainActivity.queueViewPagerAdapter.holder.QueueItemHolder;
import com.pelvirio.Solreto.utils.Utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class QueueViewPagerAdapter extends PagerAdapter {
	/**
	 * Backing list. updateData refills this same object in place instead of replacing it, so with
	 * the first constructor the caller's list is the one that gets cleared and refilled.
	 */
	ArrayList<NVKTrack> mJsonArray = new ArrayList<>();
	Activity activity;
	LayoutInflater inflater;
	NVKAd mAd;
	/**
	 * When true the adapter reports one page and builds it from mAd, ignoring mJsonArray.
	 */
	boolean isAd;

	public QueueViewPagerAdapter(Activity activity,
			ArrayList<NVKTrack> jsonArray) {
		this.activity = activity;
		mJsonArray = jsonArray;
		inflater = activity.getLayoutInflater();
	}

	public QueueViewPagerAdapter(Activity activity) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		// Ad mode takes precedence over the list: with five tracks and isAd true, the pager shows
		// one page.
		return isAd ? 1 : mJsonArray == null ? 0 : mJsonArray.size();
	}

	// Forces every page to be recreated on notifyDataSetChanged
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		if (mJsonArray == null)
			return "";
		else
			return mJsonArray.get(position).getTitle();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		String title;
		String artist;
		String image;
		View itemView = inflater.inflate(2131493154, container,
				false);
		QueueItemHolder itemHolder = new QueueItemHolder();
		itemHolder.image = itemView.findViewById(R.id.queue_image_view);
		itemHolder.title = itemView.findViewById(R.id.queue_title_text_view);
		itemHolder.artist = itemView.findViewById(R.id.queue_artist_text_view);
		// The holder is kept as the view's tag, pairing the page view with its three child views.
		itemView.setTag(itemHolder);

		if (isAd){
			image = AppUtils.getImageUrl(activity,"ad", mAd.get_id(), "default");
			title = mAd.getTitle();
			artist = mAd.get_advertiser().getDisplayName();
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAd.getLink()));
					activity.startActivity(browserIntent);
				}
			});
		}else {
			NVKTrack track = mJsonArray.get(position);
			String imageUrl;
			// The image is loaded straight from the local URL only when that URL contains
			// "content"; otherwise a URL is built from the album id.
			boolean isLocalFile = track.getLocalImageUrl() != null && track.getLocalImageUrl().contains("content");
			if (isLocalFile)
				imageUrl = track.getLocalImageUrl();
				else
				imageUrl = AppUtils.getImageUrl(activity, "album", track.get_album().get_id(), "default");
			// The artists are copied into a new ArrayList before being joined into the single
			// artist line.
			artist = AppUtils.joinArtistNames(new ArrayList<>(track.get_artists()));
			title = track.getTitle();
			image = imageUrl;
		}
        // The same drawable serves as placeholder and error image, and the loaded image crossfades
        // in.
        Glide.with(activity)
                .load(image)
                .placeholder(2131230901)
	            .error(2131230901)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(itemHolder.image);
		itemHolder.title.setText(title);
		itemHolder.artist.setText(artist);
		// The pager expects instantiateItem to add the view itself; the returned view is the key
		// that isViewFromObject compares and destroyItem removes.
		container.addView(itemView);
		return itemView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	public void updateData(List<NVKTrack> jsonArray) {
		// Rebuilds only when the new list differs by equals or the pager is leaving ad mode. An
		// equal list in track mode skips notifyDataSetChanged, so pages are not recreated for
		// nothing.
		if (!jsonArray.equals(mJsonArray) || isAd){
			isAd = false;
			// Copying first keeps the data when jsonArray is the same object as mJsonArray,
			// because clear would otherwise empty both.
			ArrayList<NVKTrack> tracks = new ArrayList<>(jsonArray);
			mJsonArray.clear();
			mJsonArray.addAll(tracks);
			this.notifyDataSetChanged();
		}
		isAd = false;
	}

	/**
	 * Switches to single-page ad mode. The track list is kept and is shown again after the next
	 * updateData.
	 */
	public void updateDataForAd(NVKAd ad) {
		mAd = ad;
		isAd = true;
		this.notifyDataSetChanged();
	}

}
