/*
 * Shows an album's rating dialog, with a rating bar preset to the user's current rate, five bars
 * of per-star counts, and save and cancel buttons. Callers set the presenter, and the album
 * through updateData, before the dialog is shown. onCreateDialog builds the views from the album.
 * onCreateView then attaches the presenter and hands it the album, and onDestroyView detaches it.
 * Save sends the rating bar's progress to the presenter, which answers through makeRatingUiChange,
 * onRateUpdated, closeDialog or the toast methods. onRateUpdated and onDismiss pass results on to
 * the listeners the caller registered.
 */
package com.pelvirio.Solreto.mainActivity.albums.detail

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.pelvirio.Solreto.R
import com.pelvirio.Solreto.base.BaseDialogFragment
import com.pelvirio.Solreto.data.model.Entities.NVKAlbum

class AlbumRateDialogFragment : BaseDialogFragment(), AlbumDetailView2, View.OnClickListener {
    internal var album: NVKAlbum?= null
    private var onRateListener: AlbumRateDialogFragment.RateUpdateListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    internal lateinit var ratingBar: RatingBar

    internal lateinit var saveRatingButton: Button
    internal lateinit var cancelRatingProfileButton: Button
    internal lateinit var saveRatingProgressBar: View

    /**
     * Reading this in onCreateView before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: AlbumDetailPresenter2<AlbumDetailView2>

    override protected fun setUp(view: View) {

    }

    override fun closeDialog() {
        dismiss()
    }

    override fun makeRatingUiChange(enabled: Boolean, textRes: Int, showProgress: Boolean) {
        saveRatingButton.setEnabled(enabled)
        // A textRes of 0 clears the label instead of calling getString(0).
        saveRatingButton.setText(if (textRes == 0) "" else getString(textRes))
        saveRatingProgressBar.setVisibility(if (showProgress) View.VISIBLE else View.GONE)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.okBtn -> {
                // The presenter receives the bar's integer progress, not its float rating.
                presenter.submitRating(ratingBar.progress)
            }
            R.id.cancelBtn -> {
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // activity!! throws if the fragment is not attached.
        val inflater = activity!!.layoutInflater
        val builder = AlertDialog.Builder(activity!!)
        val dialogView = inflater.inflate(R.layout.view_set_album_rating, null)

        saveRatingProgressBar = dialogView.findViewById(R.id.saveRatingProgressBar)
        saveRatingButton = dialogView.findViewById(R.id.okBtn)
        cancelRatingProfileButton = dialogView.findViewById(R.id.cancelBtn)
        val pb1 = dialogView.findViewById<ProgressBar>(R.id.progressBar1)
        val pb2 = dialogView.findViewById<ProgressBar>(R.id.progressBar2)
        val pb3 = dialogView.findViewById<ProgressBar>(R.id.progressBar3)
        val pb4 = dialogView.findViewById<ProgressBar>(R.id.progressBar4)
        val pb5 = dialogView.findViewById<ProgressBar>(R.id.progressBar5)
        ratingBar = dialogView.findViewById(R.id.rateBar)
        val rate1 = dialogView.findViewById<TextView>(R.id.rate1)
        val rate2 = dialogView.findViewById<TextView>(R.id.rate2)
        val rate3 = dialogView.findViewById<TextView>(R.id.rate3)
        val rate4 = dialogView.findViewById<TextView>(R.id.rate4)
        val rate5 = dialogView.findViewById<TextView>(R.id.rate5)

        // When album is null, the bars, counts and rating bar keep whatever the layout defines.
        if (album != null) {
            ratingBar.rating = album!!.currentUserRate.toFloat()
            val numberOfRate = album!!.userRateNum
            val userRateNumReport = album!!.userRateNumReport
            // Every bar uses the total rate count as its max, so each one shows its share. For
            // example, 10 rates with userRateNumReport[4] = 6 fill pb1 to 6/10.
            pb1.max = numberOfRate
            pb2.max = numberOfRate
            pb3.max = numberOfRate
            pb4.max = numberOfRate
            pb5.max = numberOfRate
            // The report is read in reverse: index 4 feeds pb1 and rate1, and index 0 feeds pb5
            // and rate5.
            pb1.progress = userRateNumReport[4]
            pb2.progress = userRateNumReport[3]
            pb3.progress = userRateNumReport[2]
            pb4.progress = userRateNumReport[1]
            pb5.progress = userRateNumReport[0]
            rate1.text = userRateNumReport[4].toString()
            rate2.text = userRateNumReport[3].toString()
            rate3.text = userRateNumReport[2].toString()
            rate4.text = userRateNumReport[1].toString()
            rate5.text = userRateNumReport[0].toString()
        }

        saveRatingButton.setOnClickListener(this)
        cancelRatingProfileButton.setOnClickListener(this)

        builder.setView(dialogView)
        return builder.create()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A DialogFragment calls onCreateDialog before onCreateView, so the dialog and its views
        // exist here. The presenter is attached before showAlbum so it can call back into this
        // view.
        if (dialog != null) dialog!!.setCanceledOnTouchOutside(true)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        presenter.attachView(this)
        presenter.showAlbum(album)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The presenter is detached before the base teardown so it stops calling into views that
        // are going away.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismiss handling, whether the dialog closed through cancel,
        // closeDialog or an outside touch.
        if (onDismissListener != null) onDismissListener!!.onDismiss(dialog)
    }

    /**
     * Only forwards to the registered listener. This dialog's own bars are not redrawn here.
     */
    override fun onRateUpdated(rating: Float, ratingNum: Int, userRateNum: Int, rateReport: IntArray) {
        if (onRateListener != null) {
            onRateListener!!.onRatingUpdated(rating, ratingNum, userRateNum, rateReport)
        }
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    fun setOnRateListener(onRateListener: AlbumRateDialogFragment.RateUpdateListener) {
        this.onRateListener = onRateListener
    }

    override fun showError(messageRes: Int) {
        Toast.makeText(context, getString(messageRes), Toast.LENGTH_LONG).show()
    }

    override fun showMessage(messageRes: Int) {
        Toast.makeText(context, getString(messageRes), Toast.LENGTH_LONG).show()
    }

    /**
     * Only stores the album. The views read it in onCreateDialog and the presenter gets it in
     * onCreateView, so call this before the dialog is shown.
     */
    fun updateData(album: NVKAlbum) {
        this.album = album
    }

    /**
     * Lets the caller receive the new rating figures the presenter reports through onRateUpdated.
     */
    interface RateUpdateListener {
        fun onRatingUpdated(rating: Float, ratingNum: Int, userRateNum: Int, rateReport: IntArray)
    }
}
