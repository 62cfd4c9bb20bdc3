/*
 * Holds a grid's rows in one list, where a trailing NVKLoadingItem acts as the load-more footer,
 * and tells RecyclerView about each change. addLoadingItem and addData both remove any footer
 * before adding, so they leave at most one. getItemViewType tells subclasses which holder to
 * build.
 */
package com.pelvirio.Solreto.mainActivity.generics.adapter

import androidx.recyclerview.widget.RecyclerView
import com.pelvirio.Solreto.base.BaseViewHolder
import com.pelvirio.Solreto.data.model.Entities.NVKLoadingItem

abstract class GenericRecyclerViewGridAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {
    var items: MutableList<Any>

    /**
     * Drops the footer, then appends. With 9 rows plus a footer, the footer goes, pos becomes 8
     * and the new rows are announced from index 9.
     */
    fun <T> addData(model: List<T>) {
        removeLoadingItem()
        val pos = items.size - 1
        for (data in model)
            items.add(data as Any)
        notifyItemRangeInserted(pos + 1, model.size)
    }

    /**
     * An empty grid gets no footer, so no load-more row shows before the first page arrives.
     */
    fun addLoadingItem() {
        removeLoadingItem()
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
        return if (items[position] !is NVKLoadingItem)
            VIEW_ITEM
        else LOADING_ITEM
    }

    fun isInLoadMoreState(): Boolean {
        if (items.isNotEmpty())
            if (items[items.size - 1] is NVKLoadingItem) {
                return true
            }

        return false
    }

    fun isLoadingItem(position: Int): Boolean {
        return items[position] is NVKLoadingItem
    }

    /**
     * Swaps the footer for an error-state NVKLoadingItem in place, leaving the row count
     * unchanged.
     */
    fun notifyLoadingErrorHappened() {
        if (items.isNotEmpty())
            if (items[items.size - 1] is NVKLoadingItem) {
                items[items.size - 1] = NVKLoadingItem(true)
                notifyItemChanged(items.size - 1)
            }
    }

    fun removeLoadingItem() {
        if (items.isNotEmpty())
            if (items[items.size - 1] is NVKLoadingItem) {
                items.removeAt(items.size - 1)
                notifyItemRemoved(items.size)
            }
    }

    /**
     * Replaces every row and strips a footer if the given list ended with one.
     */
    fun <T> updateData(model: List<T>) {
        items.clear()
        for (data in model)
            items.add(data as Any)

        removeLoadingItem()
        notifyDataSetChanged()
    }

    companion object {
        const val LOADING_ITEM = 0
        const val VIEW_ITEM = 1
    }

    init {
        items = ArrayList()
    }
}
