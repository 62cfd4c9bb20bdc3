/*
 * Shows a grid of playlists that can end in a single loading row used for paging. The items list
 * holds NVKPlaylist entries, optionally followed by one NVKLoadingItem. getItemViewType maps each
 * entry to a layout, and onBindViewHolder dispatches on the holder class. Callers append a page
 * with addLoadingItem, then either addData or notifyLoadingErrorHappened, and reset with
 * updateData or clearData. Clicks, long clicks and retry taps all go to one PlaylistsListener.
 */
package com.pelvirio.Solreto.mainActivity.playlists.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.base.LoadingViewHolder
import com.pelvirio.Solreto.data.model.Entities.NVKLoadingItem
import com.pelvirio.Solreto.data.model.Entities.NVKPlaylist
import com.pelvirio.Solreto.network.OfflineCache
import com.pelvirio.Solreto.utils.Utils.AppUtils
import java.io.File

class PlaylistsRecyclerViewGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each mutating method below edits this list and then sends the matching notify call; editing
     * it from outside without notifying leaves the RecyclerView out of step.
     */
    var items: MutableList<Any> = ArrayList<Any>()
    private var mContext: Context? = null

    /**
     * View-type codes returned by getItemViewType and compared in onCreateViewHolder; any value
     * other than VIEW_ITEM gets the loading layout.
     */
    private val VIEW_ITEM = 1
    private var LOADING_ITEM = 0


    /**
     * True only when the list ends with the loading row; an empty list gives false.
     */
    val isInLoadMoreState: Boolean
        get() {
            if (!items.isEmpty())
                if (items[items.size - 1] is NVKLoadingItem)
                    return true
            return false
        }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = viewGroup.getContext()
        mContext = context

        val viewHolder: RecyclerView.ViewHolder

        if (viewType == VIEW_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_grid_playlist, viewGroup, false)
            viewHolder = PlaylistViewHolder(view)
            viewHolder.setOnClickListener(listener)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_loading, viewGroup, false)
            viewHolder = LoadingViewHolder(view)
            (viewHolder as LoadingViewHolder).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.onRetryLoading()
                }
            })
        }

        return viewHolder
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        // Dispatches on the holder class rather than the item; the cast assumes getItemViewType
        // gave this position a playlist.
        if (viewHolder is PlaylistViewHolder) {
            (viewHolder).bind(items[position] as NVKPlaylist, position)
        } else if (viewHolder is LoadingViewHolder) {
            (viewHolder).bind(items[position], position)
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }


    fun updateData(model: List<NVKPlaylist>) {
        items.clear()
        for (playlist in model) {
            items.add(playlist)
        }
        removeLoadingItem()
        notifyDataSetChanged()
    }


    /**
     * Drops the loading row first so new playlists follow the existing ones, then reports one
     * inserted range. Example: 10 playlists plus a loading row become 10 entries, index is 9, five
     * playlists are added, and the range starts at ++index, 10, with count 5.
     */
    fun addData(model: List<NVKPlaylist>) {
        removeLoadingItem()
        var index = items.size - 1
        for (playlist in model) {
            items.add(playlist)
        }
        notifyItemRangeInserted(++index, model.size)
    }


    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Keeps at most one loading row, always last, and adds none to an empty list, so an empty grid
     * never shows only the loading row.
     */
    fun addLoadingItem() {
        removeLoadingItem()
        if (!items.isEmpty()) {
            val item = NVKLoadingItem()
            items.add(item)
            notifyItemInserted(items.size - 1)
        }
    }


    fun removeLoadingItem() {
        if (!items.isEmpty())
            if (items[items.size - 1] is NVKLoadingItem) {
                items.removeAt(items.size - 1)
                // After the removal the size equals the removed row's old index: with 11 entries,
                // index 10 is removed and notifyItemRemoved(10) is sent.
                notifyItemRemoved(items.size)
            }
    }


    fun notifyLoadingErrorHappened() {
        if (!items.isEmpty())
            if (items[items.size - 1] is NVKLoadingItem) {
                // Swaps the trailing loading row for a new NVKLoadingItem(true) and rebinds only
                // that row; nothing happens when no loading row is present.
                items[items.size - 1] = NVKLoadingItem(true)
                notifyItemChanged(items.size - 1)
            }
    }


    override fun getItemViewType(position: Int): Int {
        return if (items[position] is NVKPlaylist)
            VIEW_ITEM
        else
            LOADING_ITEM
    }


    fun isLoadingItem(position: Int): Boolean {
        return items[position] is NVKLoadingItem
    }


    /** View Holder */
    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal var playlistImageView: ImageView = itemView.findViewById(R.id.playlist_image_view)
        internal var titleTextView: TextView
        internal var userTextView: TextView
        private var listener: PlaylistsListener? = null

        init {
            titleTextView = itemView.findViewById(R.id.playlist_title_text_view)
            userTextView = itemView.findViewById(R.id.playlist_user_text_view)
        }


        fun bind(playlist: NVKPlaylist, position: Int) {

            val offlineCache = OfflineCache.getInstance(itemView.context)
            // The cached cover path is <cache directory>/<playlist id>.jpg; the same path is built
            // again below to make the file URI.
            val localPath = ("" + offlineCache.getCacheDirectory()) + "/" + playlist._id + ".jpg"
            val file = File(localPath)

            val cache = OfflineCache.getInstance(itemView.context)
            val localPathUriTocheck = ("" + cache.getCacheDirectory()) + "/" + playlist._id + ".jpg"
            val offlineImage = File(localPathUriTocheck)
            val offlineImageUri = Uri.fromFile(offlineImage)
            val previewImage = AppUtils.getImageUrl(itemView.context, "playlist", playlist._id, "200")
            // A cached file takes precedence over the network image; both loads show
            // splash_placeholder while loading and on error.
            if(file.exists())
                Glide.with(itemView.context).load(offlineImageUri).dontAnimate().placeholder(R.drawable.splash_placeholder).error(R.drawable.splash_placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(playlistImageView)
            else
                Glide.with(itemView.context).load(previewImage).dontAnimate().placeholder(R.drawable.splash_placeholder).error(R.drawable.splash_placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(playlistImageView)


            val playlistTitle = playlist.title
            val user = playlist._user

            titleTextView.text = playlistTitle

            userTextView.text = user.displayName

            // Both listeners report the position passed to bind, and do nothing while no listener
            // is set.
            itemView.setOnClickListener {
                if (listener != null) {
                    listener!!.onPlaylistClicked(position)
                }
            }

            itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {

                    if (listener != null) {
                        listener!!.onPlaylistLongClicked(position)
                    }

                    // Returning true consumes the long press, so a click is not also delivered.
                    return true
                }
            })

        }


        fun setOnClickListener(listener: PlaylistsListener?) {
            this.listener = listener
        }
    }


    interface PlaylistsListener {

        fun onPlaylistLongClicked(position: Int)

        fun onPlaylistClicked(position: Int)

        fun onRetryLoading()

    }


    /**
     * Playlist holders copy the listener when onCreateViewHolder creates them, so only holders
     * created after this call get it; the loading row's retry click reads this field at tap time.
     */
    fun setOnClickListener(listener: PlaylistsListener) {
        this.listener = listener
    }

    private var listener: PlaylistsListener? = null

}
