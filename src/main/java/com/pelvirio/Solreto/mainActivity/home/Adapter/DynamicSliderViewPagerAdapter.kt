/*
 * Shows an endlessly scrolling slider of albums, playlists, radios and videos, with one freshly
 * inflated page per position. The ViewPager reads a huge count from getCount while the list has
 * items. It then calls instantiateItem, which maps the position back onto the list with a modulo,
 * fills the text views for the item's type and starts two Glide loads: a front cover and a
 * device-dependent background image. Each page view is its own key object, so isViewFromObject and
 * destroyItem work directly on the view. One optional click listener is shared by all pages and
 * read at click time.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.nvk.Solreto.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.data.model.Entities.NVKRadio
import com.pelvirio.Solreto.data.model.Entities.NVKVideo
import com.pelvirio.Solreto.mainActivity.home.Adapter.ViewHolders.ItemViews
import com.pelvirio.Solreto.utils.Utils.AppUtils

class DynamicSliderViewPagerAdapter(private val context: Context, internal var items: List<Any>) : PagerAdapter() {
    /**
     * Null until setOnClickListener is called; clicks made before that do nothing.
     */
    private var listener: OnItemClickListener?=null



    // Effectively endless paging; positions wrap around the item list
    override fun getCount(): Int {
        // Returning 0 for an empty list also keeps instantiateItem from ever computing a modulo by
        // zero.
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Holds because instantiateItem returns the inflated page view itself as the page's key.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, i: Int): Any {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.rv_item_dynamic_slider, null)

        val holder =  ItemViews()
        holder.secondImageView = view.findViewById(R.id.LL_dynamic_item_blur_IV)
        holder.firstImageView = view.findViewById(R.id.LL_dynamic_item_frontal_IV)
        holder.titleTextView = view.findViewById(R.id.LL_dynamic_item_title_TV)
        holder.artistsTextView = view.findViewById(R.id.LL_dynamic_item_artist_TV)
        holder.tracksNumTextView = view.findViewById(R.id.LL_dynamic_item_tracksNum_TV)
        view.tag = holder

        // Both stay null when the item is none of the four handled types, and the text views then
        // keep whatever the layout defines.
        var frontalImageUrl: String? =null
        var blurImageUrl: String? =null

        // Maps the virtual position onto the list. For example, with 3 items, position 7 gives 7 %
        // 3 = 1, the second item.
        val realPosition = i % items.size
        val item = items[realPosition]

        // Albums and videos fill the artist line, while albums, playlists and radios fill the
        // track count. Each type asks for a "300" front image under its own category name.
        if(item is NVKAlbum){
            val album = item as NVKAlbum
            frontalImageUrl = AppUtils.getImageUrl(context, "album", album.get_id(), "300")
            holder.titleTextView.setText(album.title)
            holder.artistsTextView.setText(AppUtils.joinArtistNames(album.get_artists()))
            holder.tracksNumTextView.setText(AppUtils.formatTrackCount(album.tracksNum))
            // Tablets get the "bold" background variant and other devices get "bold-iphone"; the
            // same choice repeats in every branch below.
            blurImageUrl = if (AppUtils.isTablet(context)) {
                AppUtils.getImageUrl(context, "album", album.get_id(), "bold")
            } else {
                AppUtils.getImageUrl(context, "album", album.get_id(), "bold-iphone")
            }
        }
        else if(item is NVKPlaylist){
            val playlist = item as NVKPlaylist
            frontalImageUrl = AppUtils.getImageUrl(context, "playlist", playlist.get_id(), "300")
            holder.titleTextView.setText(playlist.title)
            holder.tracksNumTextView.setText(AppUtils.formatTrackCount(playlist.tracksNum))
            blurImageUrl = if (AppUtils.isTablet(context)) {
                AppUtils.getImageUrl(context, "playlist", playlist.get_id(), "bold")
            } else {
                AppUtils.getImageUrl(context, "playlist", playlist.get_id(), "bold-iphone")
            }
        }
        else if(item is NVKRadio){
            val radio = item as NVKRadio
            frontalImageUrl = AppUtils.getImageUrl(context, "radio", radio.get_id(), "300")
            holder.titleTextView.setText(radio.title)
            holder.tracksNumTextView.setText( AppUtils.formatTrackCount(radio.tracksNum))
            blurImageUrl = if (AppUtils.isTablet(context)) {
                AppUtils.getImageUrl(context, "radio", radio.get_id(), "bold")
            } else {
                AppUtils.getImageUrl(context, "radio", radio.get_id(), "bold-iphone")
            }
        }
        else if(item is NVKVideo){
            val video = item as NVKVideo
            frontalImageUrl = AppUtils.getImageUrl(context, "video", video.get_id(), "300")
            holder.titleTextView.setText(video.title)
            holder.artistsTextView.setText(AppUtils.joinArtistNames(video.get_artists()))
            blurImageUrl = if (AppUtils.isTablet(context)) {
                AppUtils.getImageUrl(context, "video", video.get_id(), "bold")
            } else {
                AppUtils.getImageUrl(context, "video", video.get_id(), "bold-iphone")
            }
        }

        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The field is read on each click, so a listener set after this page was built
                // still receives the click.
                if (listener != null) {
                    listener!!.onItemClick()
                }
            }
        })

        // The front cover shows the album placeholder both while loading and when the load fails.
        Glide.with(context)
                .load(frontalImageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.drawable_album_placeholder)
                .error(R.drawable.drawable_album_placeholder)
                .into(holder.firstImageView)

        // The background load sets no placeholder or error drawable of its own, unlike the front
        // cover.
        Glide.with(context)
                .load(blurImageUrl)
                .dontAnimate()
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.secondImageView)


        // The page is added to the container before it is returned as its own key.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, i: Int, obj: Any) {
        // The cast works because the key passed back is the view returned from instantiateItem.
        container.removeView(obj as View)
    }

    fun setOnClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun updateData(items: ArrayList<Any>) {
        // With an empty list, getCount drops to 0 and the pager shows no pages.
        this.items = items
        this.notifyDataSetChanged()
    }


    interface OnItemClickListener {
        fun onItemClick()
    }

}
