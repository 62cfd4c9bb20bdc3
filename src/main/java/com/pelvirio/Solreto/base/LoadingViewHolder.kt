/*
 * List row for a loading footer: it shows a spinner while loading, or a retry button once the
 * bound NVKLoadingItem reports an error. Retry clicks reach this holder's onClick, which forwards
 * them to the listener from setOnClickListener; with no listener, clicks do nothing.
 */
package com.pelvirio.Solreto.base

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.data.model.Entities.NVKLoadingItem

class LoadingViewHolder(itemView: View) : BaseViewHolder(itemView),
    View.OnClickListener {
    var progressBar: ProgressBar
    var refreshButton: Button
    private var listener: View.OnClickListener? = null
    override fun onClick(v: View?) {
        listener?.onClick(v)
    }

    fun setOnClickListener(listener: View.OnClickListener?) {
        this.listener = listener
    }

    override fun clear() {}
    override fun unbind(position: Int) {}
    override fun bind(item: Any?, position: Int) {
        super.bind(item, position)
        // Throws ClassCastException if the row is bound to anything other than NVKLoadingItem.
        val loading = item as NVKLoadingItem
        if (loading.haveError()) {
            // INVISIBLE rather than GONE keeps both views' space, so the row height stays fixed
            // when switching.
            refreshButton.visibility = View.VISIBLE
            progressBar.visibility = View.INVISIBLE
        } else {
            refreshButton.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
        }
    }

    init {
        progressBar = this.itemView.findViewById<View>(R.id.progress_bar) as ProgressBar
        refreshButton = this.itemView.findViewById<View>(R.id.btn_retry) as Button
        refreshButton.setOnClickListener(this)
    }
}
