/*
 * Feeds a vertical home list built from one mixed item list, where a List entry becomes an
 * auto-scrolling image slider, an NVKRowData entry becomes a titled horizontal row and anything
 * else becomes a loading footer with retry. The outer adapter picks the holder type from each
 * entry's runtime class, and the util methods at the end add, replace or remove entries and send
 * the matching notify calls. Both nested holder kinds save their scroll state into one
 * position-keyed map when scrolling goes idle and read it back on bind. Holders start their timers
 * and scroll listeners in bind and stop them in unbind, and the adapter re-runs that pair on each
 * attach and runs unbind on each detach.
 */
package com.pelvirio.Solreto.mainActivity.home.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.base.BaseViewHolder
import com.pelvirio.Solreto.base.LoadingViewHolder
import com.pelvirio.Solreto.data.model.Entities.NVKLoadingItem
import com.pelvirio.Solreto.data.model.Entities.NVKRowData
import com.pelvirio.Solreto.utils.Libraries.CustomSlowViewPager
import com.rd.PageIndicatorView
import com.rd.animation.type.AnimationType
import com.rd.draw.data.RtlMode
import java.util.Timer
import java.util.TimerTask

/**
 * Click callbacks reach the outside only through the ItemClickListener set with
 * setOnClickListener, and every call is null-safe, so clicks before a listener is set do nothing.
 */
class DynamicHomeItemAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var LOADING_ITEM = 0
    private val ROW_ITEM = 1
    private val PAGER_ITEM = 2
    /**
     * The slider, when present, is kept at index 0, rows follow it, and at most one NVKLoadingItem
     * is kept at the end.
     */
    private var items: MutableList<Any> = mutableListOf()
    private var mContext: Context? = null
    private var listener: ItemClickListener? = null
    /**
     * Shared by every nested holder and keyed by adapter position, so a slider's pager state and a
     * row's layout state sit in the same map under their own positions.
     */
    var nestedRecyclerViewsState: HashMap<Int, Parcelable> = HashMap()
    /**
     * One pool given to every row's inner RecyclerView, so child views scrolled out of one row can
     * be reused by another row.
     */
    private var viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RowViewHolder) {
            holder.bind(position, listener, items[position] as NVKRowData, nestedRecyclerViewsState)
        } else if (holder is ViewPagerViewHolder) {
            holder.bind(position, listener, items[position] as List<Any>, nestedRecyclerViewsState)
        } else if (holder is LoadingViewHolder) {
            holder.bind(items[position] as NVKLoadingItem, position)
            // A new click listener replaces the old one on each bind, so a rebound footer fires
            // retry once per click.
            holder.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onLoadingRetry()
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Keeps the parent's context, which every later inflation here uses.
        mContext = parent.context
        if (viewType == ROW_ITEM) {
            val view =
                LayoutInflater.from(mContext).inflate(R.layout.item_rv_section_default, parent, false)
            val holder: RowViewHolder = RowViewHolder(view)
            // The pool is set once when the holder is created, not on each bind, because the inner
            // RecyclerView is kept with the holder.
            holder.itemsRecyclerView.setRecycledViewPool(viewPool)
            return holder
        } else {
            if (viewType == PAGER_ITEM) {
                val mBuilder = LayoutInflater.from(mContext).inflate(R.layout.row_view_pager_item, parent, false)
                val holder = ViewPagerViewHolder(mBuilder)
                return holder
            } else {
                val mBuilder =
                    LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false)
                val holder = LoadingViewHolder(mBuilder)
                return holder
            }
        }
    }

    /**
     * RecyclerView usually calls onBindViewHolder before attaching, so a visible holder is bound
     * twice; the unbind before each rebind cancels the first timer and listeners, so only one set
     * stays active.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        val position = holder.adapterPosition
        // A holder whose item was just removed has no position, and binding it would read a stale
        // index.
        if (position == RecyclerView.NO_POSITION) return
        if (holder is ViewPagerViewHolder) {
            holder.unbind()
            onBindViewHolder(holder, position)
        } else if (holder is RowViewHolder) {
            holder.unbind()
            onBindViewHolder(holder, position)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is ViewPagerViewHolder) {
            holder.unbind()
        } else if (holder is RowViewHolder) {
            holder.unbind()
        }
        // Holders are stopped before the superclass call, so no timer keeps posting page changes
        // to a view that is leaving the window.
        super.onViewDetachedFromWindow(holder)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type comes from each entry's class, checked in this order: List, then NVKRowData, then
     * anything else as loading.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is List<*>) {
            PAGER_ITEM
        } else if (items[position] is NVKRowData){
            ROW_ITEM
        } else {
            return this.LOADING_ITEM
        }
    }

    /// View Holders:

    /**
     * simple ViewPager View Holder with a type Carousel
     */
    class ViewPagerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Page positions on this pager run past the slide count; each use reduces them with %
         * item.size to a slide index.
         */
        internal var albumsListViewPager: CustomSlowViewPager = itemView.findViewById(R.id.albumsListViewPager)
        internal var homeViewPagerIndicator: PageIndicatorView = itemView.findViewById(R.id.homeViewPagerIndicator)
        private var swipeTimer: Timer? = null
        private val PAGER_DELAY = 5000
        /**
         * Holds the last page set by the auto-advance runnable; the next advance is computed from
         * the pager's current item, not from this field.
         */
        private var currentPage = 0


        /**
         * Each call builds a new slider adapter, a new Handler and a new Timer, so unbind must run
         * before bind again or the earlier timer keeps firing.
         */
        fun bind(position: Int, listener: ItemClickListener?, item: List<Any>, nestedRecyclerViewsState: HashMap<Int, Parcelable>) {
            // Read before the listeners are added, so restoring the saved state below cannot write
            // a fresh value over it first.
            val state = nestedRecyclerViewsState[adapterPosition]
            val adapter = DynamicSliderViewPagerAdapter(itemView.context, item)
            adapter.setOnClickListener(object : DynamicSliderViewPagerAdapter.OnItemClickListener{
                override fun onItemClick() {
                    // With 4 slides and the pager on page 4002, the callback reports slide 2.
                    listener?.onSliderItemClick(albumsListViewPager.currentItem % item.size)
                }
            })
            albumsListViewPager.adapter = adapter
            // Created on the binding thread, which is the main thread, so the runnable posted from
            // the Timer's background thread runs where the pager may be changed.
            val handler = Handler()
            val runnable = Runnable {
                // Advances one page. It wraps at adapter.count, not item.size, so the pager never
                // runs past its last virtual page. An empty slider has no page to advance to.
                if (adapter.count == 0) return@Runnable
                currentPage = (albumsListViewPager.currentItem + 1) % adapter.count
                albumsListViewPager.setCurrentItem(currentPage, true)
            }
            // The indicator shows real slides, not virtual pages, so its count is item.size.
            homeViewPagerIndicator.count = item.size
            homeViewPagerIndicator.setRtlMode(RtlMode.Off)
            homeViewPagerIndicator.setInteractiveAnimation(true)
            homeViewPagerIndicator.setAnimationType(AnimationType.SCALE)
            //scheduling timer task for iterating through pages of ViewPager and then Changing pages periodically
            swipeTimer = Timer()
            // The first advance comes 5000 ms after bind, then one every 5000 ms.
            swipeTimer?.schedule(SliderAutoScrollTask(handler, runnable), PAGER_DELAY.toLong(), PAGER_DELAY.toLong())
            // The touch listener shares this handler and runnable, so a restarted timer moves the
            // same pager as the first one.
            albumsListViewPager.setOnTouchListener(SliderTouchListener(this, handler, runnable))
            albumsListViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        // Saved only once a swipe or animated page change has settled, so the map
                        // holds the final page.
                        nestedRecyclerViewsState[adapterPosition] = albumsListViewPager.onSaveInstanceState()
                    }
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Forwarding page positions reduced by % item.size lets the indicator follow
                    // wrapping pages; with 3 slides, page 3001 lights dot 1.
                    homeViewPagerIndicator.onPageScrolled(position % item.size, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    homeViewPagerIndicator.onPageSelected(position % item.size)
                }
            })
            // With saved state the pager returns to its earlier page, and the indicator is updated
            // after layout because restoring does not call onPageSelected here.
            state?.apply {
                albumsListViewPager.onRestoreInstanceState(this)
                homeViewPagerIndicator.post {
                    homeViewPagerIndicator.onPageSelected(albumsListViewPager.currentItem % item.size)
                }
            } ?: run {
                albumsListViewPager.post {
                    // A first bind starts far into the virtual range so the user can also swipe
                    // backward; with 4 slides the start page is 4000, and 4000 % 4 gives slide 0.
                    albumsListViewPager.setCurrentItem(item.size * 1000, true)
                }
            }
        }

        fun unbind() {
            //stoping swipeTimer
            swipeTimer?.cancel()
            swipeTimer = null
            // Clearing the page listeners keeps them from piling up, since bind adds a new one
            // each time.
            albumsListViewPager.clearOnPageChangeListeners()
        }

        /**
         * Runs on the Timer's thread and only posts the runnable to the handler, so the pager
         * itself changes on the handler's thread.
         */
        class SliderAutoScrollTask(private val handler: Handler, private val runnable: Runnable) : TimerTask() {
            override fun run() {
                handler.post(runnable)
            }
        }

        // setting touch listener to image ViewPager that will stop images auto swipe as soon user start touching the ViewPager
        class SliderTouchListener(private val holder: ViewPagerViewHolder, private val handler: Handler, private val runnable: Runnable) : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // Dragging stops auto-advance at once; the timer is not replaced until the
                    // finger lifts or the gesture is cancelled.
                    MotionEvent.ACTION_MOVE -> {
                        holder.swipeTimer?.cancel()
                    }
                    MotionEvent.ACTION_UP -> {
                        // A new Timer is needed on release because a cancelled Timer cannot be
                        // scheduled again. Any existing timer is cancelled first, so a release
                        // without an earlier move does not leave two timers running.
                        holder.swipeTimer?.cancel()
                        holder.swipeTimer = Timer()
                        holder.swipeTimer?.schedule(SwipeResumeTask(), holder.PAGER_DELAY.toLong(), holder.PAGER_DELAY.toLong())
                    }
                    // A gesture taken over by a parent ends here instead of in ACTION_UP, so the
                    // timer restarts the same way.
                    MotionEvent.ACTION_CANCEL -> {
                        holder.swipeTimer?.cancel()
                        holder.swipeTimer = Timer()
                        holder.swipeTimer?.schedule(SwipeResumeTask(), holder.PAGER_DELAY.toLong(), holder.PAGER_DELAY.toLong())
                    }
                }
                // Returning false leaves the event unconsumed, so the pager still scrolls and its
                // pages still get clicks.
                return false
            }

            /**
             * Does the same as SliderAutoScrollTask, posting the shared runnable through the
             * shared handler.
             */
            inner class SwipeResumeTask : TimerTask() {
                override fun run() {
                    handler.post(runnable)
                }
            }
        }
    }

    /**
     * a row View Holder with a title, a show-all label
     * and a horizontally scrolling RecyclerView for its items
     */
    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var titleTextView: TextView
        private var showAllTextView: TextView
        internal var itemsRecyclerView: RecyclerView
        private var onScrollChangedListener: RecyclerView.OnScrollListener? = null
        private var clickListener: ItemClickListener? = null

        init {
            titleTextView = itemView.findViewById(R.id.rowTitleTextView)
            showAllTextView = itemView.findViewById(R.id.rowShowAllTextView)
            itemsRecyclerView = itemView.findViewById(R.id.rowItemsRecyclerView)
        }

        /**
         * A new layout manager and child adapter are built each bind, so any saved scroll state
         * for this position must be restored into the new manager.
         */
        fun bind(position: Int, listener: ItemClickListener?, item: NVKRowData, nestedRecyclerViewsState: HashMap<Int, Parcelable>) {
            // Read by adapterPosition, the key the scroll listener below writes under.
            val parcel = nestedRecyclerViewsState[adapterPosition]

            titleTextView.text = item.title
            showAllTextView.visibility = if (item.isShowAllEnabled) View.VISIBLE else View.GONE

            itemsRecyclerView.setNestedScrollingEnabled(false)
            itemsRecyclerView.setHasFixedSize(true)
            itemsRecyclerView.setItemAnimator(null)
            // A horizontal list with reverseLayout true, so the first child sits at the end edge
            // and the list scrolls toward the start.
            val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, true)
            // Restored before the manager is attached, so the first layout already uses the saved
            // scroll offset.
            parcel?.let {
                layoutManager.onRestoreInstanceState(parcel)
            }
            itemsRecyclerView.setLayoutManager(layoutManager)

            // The row's position is captured here, so a child click reports the position this row
            // had when it was bound.
            val adapter = DynamicHomeChildItemAdapter(item.data, RowChildClickListener(listener, position))
            itemsRecyclerView.setAdapter(adapter)

            // This overrides the visibility set above: a row without show-all ends with its label
            // INVISIBLE, which keeps its space, rather than GONE.
            if(item.isShowAllEnabled) {
                showAllTextView.visibility = View.VISIBLE
                showAllTextView.text = "نمایش همه"
            }
            else{
                showAllTextView.visibility = View.INVISIBLE
            }

            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The slider sits at position 0 when present, so the first row, at position 1,
                    // is reported as row 0.
                    listener?.onRowClick(adapterPosition - 1)
                }
            })

            val scrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Saved only when scrolling stops, keyed by the row's current position, so
                        // a later bind of that position restores it.
                        nestedRecyclerViewsState[adapterPosition] = (itemsRecyclerView.layoutManager as LinearLayoutManager).onSaveInstanceState()!!
                    }
                }
            }
            onScrollChangedListener = scrollListener
            itemsRecyclerView.addOnScrollListener(scrollListener)
        }

        fun setOnClickListener(clickListener: ItemClickListener?) {
            this.clickListener = clickListener
        }

        /**
         * Removes only the listener this holder added, leaving any others on the inner
         * RecyclerView.
         */
        fun unbind() {
            onScrollChangedListener?.let { itemsRecyclerView.removeOnScrollListener(it) }
            onScrollChangedListener = null
        }

        class RowChildClickListener(
            private val listener: ItemClickListener?,
            private val rowPosition: Int) : BaseViewHolder.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                // Same shift as the row click: position 1 is reported as row 0, and the child
                // index is passed on unchanged.
                listener?.onRowChildClick(rowPosition - 1, position)
            }
        }
    }

    /// Util Methods:

    public fun addLoadingItem() {
        // Removing first keeps a single footer, so calling this twice still leaves one loading
        // item.
        removeLoadingItem()
        // No footer is added to an empty list, so the first page of data gets no loading row.
        if (!items.isEmpty()) {
            this@DynamicHomeItemAdapter.items.add(NVKLoadingItem())
            this@DynamicHomeItemAdapter.notifyItemInserted(items.size - 1)
        }
    }

    /**
     * When the list is empty an empty slider is put at 0 first, so rows always start at index 1 or
     * later.
     */
    public fun addRowItems(rows: List<NVKRowData>) {
        if (items.size == 0) {
            this@DynamicHomeItemAdapter.addViewPagerItem(ArrayList())
        }
        // With an empty list the slider makes size 1, so previousSize is 0; adding 3 rows makes
        // currentSize 3 and notifies 3 items from position 1.
        val previousSize = items.size - 1
        for (albumItem in rows) {
            this@DynamicHomeItemAdapter.items.add(albumItem)
        }
        val currentSize = items.size - 1
        this@DynamicHomeItemAdapter.notifyItemRangeInserted(previousSize + 1, currentSize - previousSize)
    }

    /**
     * Replaces an existing slider in place with one change event, and otherwise inserts it at the
     * top, moving every other entry down by one.
     */
    public fun addViewPagerItem(slider: List<Any>) {
        if (items.size > 0 && items[0] is List<*>){
            items[0] = slider
            notifyItemChanged(0)
        } else{
            items.add(0,slider)
            notifyItemInserted(0)
        }
    }

    /**
     * Empties the list and redraws everything; nestedRecyclerViewsState is left as it is.
     */
    public fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * True while the last entry is a loading item, whether it shows loading or an error.
     */
    public fun isInLoadMoreState(): Boolean {
        if (!items.isEmpty()) {
            if (items[items.size - 1] is NVKLoadingItem) {
                return true
            }
        }
        return false
    }

    public fun notifyLoadingErrorHappened(){
        if (!items.isEmpty()) {
            if (items[items.size - 1] is NVKLoadingItem) {
                // The last entry is replaced with a loading item built with true and redrawn, and
                // only when a loading footer is already there.
                items[items.size - 1] = NVKLoadingItem(true)
                this@DynamicHomeItemAdapter.notifyItemChanged(items.size - 1)
            }
        }
    }

    /**
     * Only a trailing loading item is removed, and an empty list is left alone.
     */
    fun removeLoadingItem() {
        if (!items.isEmpty()) {
            val lastIndex = items.size - 1
            if (items[lastIndex] is NVKLoadingItem) {
                this@DynamicHomeItemAdapter.items.removeAt(lastIndex)
                this@DynamicHomeItemAdapter.notifyItemRemoved(lastIndex)
            }
        }
    }

    fun setOnClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    /**
     * Row indices given to the row callbacks are adapter positions minus one; the slider callback
     * gives a slide index already reduced by the slide count.
     */
    interface ItemClickListener {
        public fun onRowClick(row: Int)
        public fun onRowChildClick(row: Int, item: Int)
        public fun onSliderItemClick(item: Int)
        public fun onLoadingRetry()
    }
}
