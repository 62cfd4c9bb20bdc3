/*
 * Feeds a RecyclerView grid of albums that grows page by page, and the list may end in one
 * NVKLoadingItem row. Callers append pages with addData, show or flag the trailing row with
 * addLoadingItem and notifyLoadingErrorHappened, and replace everything with updateData or
 * clearData. Each of these edits items and then sends the matching change notification.
 * getItemViewType picks the row kind from the item's class. onCreateViewHolder wires the shared
 * AlbumItemListener into each new holder, so album taps and retry taps reach one listener.
 */
package com.pelvirio.Solreto.mainActivity.albums.adapter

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
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum
import com.pelvirio.Solreto.data.model.Entities.NVKLoadingItem
import com.pelvirio.Solreto.network.OfflineCache
import com.pelvirio.Solreto.utils.Utils.AppUtils
import java.io.File

class AlbumsRecyclerViewGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Albums, possibly followed by a loading row. The methods here only add an NVKLoadingItem at
     * the end, after removing any one already there, and they only look for it in the last slot.
     */
    var items: MutableList<Any> = ArrayList()

    /**
     * Album holders copy this when they are created, while loading rows read it only when tapped.
     */
    private var listener: AlbumItemListener? = null

    fun addData(model: List<NVKAlbum>) {
        removeLoadingItem()
        // The trailing loading row is dropped first so the new albums follow the last album.
        // Example: 10 albums plus a loading row becomes 10 items, startPosition is 9, the
        // pre-increment makes it 10, and range (10, 5) is notified for 5 new albums.
        var startPosition = items.size - 1
        for (album in model) {
            items.add(album)
        }
        notifyItemRangeInserted(++startPosition, model.size)
    }

    fun addLoadingItem() {
        removeLoadingItem()
        // The row is added only when items already exist, so an empty list never holds just a
        // loading row.
        if (items.isNotEmpty()) {
            items.add(NVKLoadingItem())
            notifyItemInserted(items.size - 1)
        }
    }

    fun clearData() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // Any item that is not an NVKAlbum, here the loading item, gets LOADING_ITEM.
            items[position] is NVKAlbum -> VIEW_ITEM
            else -> LOADING_ITEM
        }
    }

    /**
     * Returns true when the last item is a loading row, and false for an empty list.
     */
    fun isInLoadMoreState(): Boolean {
        if (items.isNotEmpty())
            if (items[items.size - 1] is NVKLoadingItem)
                return true
        return false
    }

    fun isLoadingItem(position: Int): Boolean {
        return items[position] is NVKLoadingItem
    }

    fun notifyLoadingErrorHappened() {
        if (items.isNotEmpty()) {
            if (items[items.size - 1] is NVKLoadingItem) {
                // Swaps in an NVKLoadingItem built with true and rebinds only that row. Nothing
                // happens unless the last item is already a loading row.
                items[items.size - 1] = NVKLoadingItem(true)
                notifyItemChanged(items.size - 1)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch follows the holder class that onCreateViewHolder chose from getItemViewType,
        // which is what lets the NVKAlbum cast match the item.
        when (holder) {
            is AlbumViewHolder -> {
                holder.bind(items[position] as NVKAlbum, position)
            }
            is LoadingViewHolder -> {
                holder.bind(items[position], position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        return when (viewType) {
            VIEW_ITEM -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.row_music_grid, parent, false)
                // The holder copies the listener at creation. setOnClickListener must therefore
                // run before holders are created, or those holders keep null and ignore clicks.
                AlbumViewHolder(itemView).also { it.setOnClickListener(listener) }
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.row_loading_item, parent, false)
                LoadingViewHolder(itemView).also {
                    // This closure reads the adapter's listener field at click time, so a retry
                    // tap uses whatever listener is set then.
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            listener?.onLoadingRetry()
                        }
                    })
                }
            }
        }
    }

    fun removeLoadingItem() {
        if (items.isNotEmpty()) {
            if (items[items.size - 1] is NVKLoadingItem) {
                items.removeAt(items.size - 1)
                // After removal, items.size equals the removed index. For example, 11 items means
                // index 10 is removed and notified.
                notifyItemRemoved(items.size)
            }
        }
    }

    fun setOnClickListener(listener: AlbumItemListener) {
        this.listener = listener
    }

    /**
     * Replaces the whole list and redraws it with one full refresh rather than ranged
     * notifications.
     */
    fun updateData(model: List<NVKAlbum>) {
        items.clear()
        for (album in model) {
            items.add(album)
        }
        removeLoadingItem()
        notifyDataSetChanged()
    }

    /**
     * Fills a grid cell with the cover image, the title and the joined artist names, and forwards
     * click and long click to the listener.
     */
    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var albumTitleTextView: TextView
        var albumArtistsTextView: TextView
        var albumImageView: ImageView
        private var listener: AlbumItemListener? = null

        init {
            albumImageView = itemView.findViewById(R.id.albumImageView)
            albumTitleTextView = itemView.findViewById(R.id.albumTitleTextView)
            albumArtistsTextView = itemView.findViewById(R.id.albumArtistsTextView)
        }

        fun bind(album: NVKAlbum, position: Int) {
            val cacheManager = OfflineCache.getInstance(itemView.context)
            // The !! throws if getInstance returns null. A cover is looked up as <cache
            // directory>/<album _id>.jpg, and the remote URL with size "200" is built either way.
            val cacheDirectoryPath = cacheManager!!.getCacheDirectory()
            val imagePath = "$cacheDirectoryPath/${album._id}.jpg"
            val imageFile = File(imagePath)
            val localImageUri = Uri.fromFile(imageFile)
            val onlineImageUrl = AppUtils.getImageUrl(itemView.context, "album", album._id, "200")

            // Prefer the locally cached cover; fall back to the remote image
            if (imageFile.exists()) {
                // The application context keeps the Glide request off the cell's activity
                // lifecycle. Both branches show album_placeholder while loading and on failure.
                Glide.with(itemView.context.applicationContext)
                        .load(localImageUri)
                        .dontAnimate()
                        .placeholder(R.drawable.album_placeholder)
                        .error(R.drawable.album_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(this.albumImageView)
            } else {
                Glide.with(itemView.context.applicationContext)
                        .load(onlineImageUrl)
                        .dontAnimate()
                        .placeholder(R.drawable.album_placeholder)
                        .error(R.drawable.album_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(this.albumImageView)
            }

            val albumTitle = album.title
            val albumArtists = album._artists
            // _artists is copied into a new ArrayList before joining.
            val albumArtistsName = AppUtils.joinArtistNames(ArrayList(albumArtists))

            albumTitleTextView.text = albumTitle
            albumArtistsTextView.text = albumArtistsName

            // position is captured at bind time, so a click reports the index the row had when it
            // was last bound.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    listener?.onAlbumClick(position)
                }
            })

            itemView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    listener?.onAlbumLongClick(position)
                    // Returning true marks the long press as handled.
                    return true
                }
            })
        }

        fun setOnClickListener(listener: AlbumItemListener?) {
            this.listener = listener
        }

    }

    interface AlbumItemListener {
        fun onAlbumClick(position: Int)

        fun onAlbumLongClick(position: Int)

        fun onLoadingRetry()
    }

    companion object {

        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder.
         */
        private val LOADING_ITEM = 0
        private val VIEW_ITEM = 1
    }

}
